/*
 * Settings screen that loads the saved appearance values, shows the theme and tile colors on two
 * buttons and sends each row to its editor. Picking a color goes through a ColorDialog seeded with
 * the current static value. Its dismiss listener stores d.getPrevColor() through AppResources and
 * repaints the button, so the value is persisted on every dismissal. The clock and date rows open
 * preference dialogs styled with R.style.MyDialog, while the wallpaper and note rows start their
 * own activities.
 */
package com.drabevan.a10xlauncher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class AppSettings extends AppCompatActivity {
    LinearLayout linearClock,linearDate,linearWall,linearNote;
    AppResources appResources;
    Button btnColor1,btnColor2;
    private void init(){
        // Constructed first so that the static colors read just below hold saved values rather
        // than their initial ones.
        appResources=new AppResources(this);
        linearClock=findViewById(R.id.linearClock);
        linearDate=findViewById(R.id.linearDate);
        linearWall=findViewById(R.id.linearWall);
        linearNote=findViewById(R.id.linearNote);
        btnColor1=findViewById(R.id.xBtnColor1);
        btnColor2=findViewById(R.id.xBtnColor2);
        btnColor1.setBackgroundColor(AppResources.defaultThemeColor);
        btnColor2.setBackgroundColor(AppResources.defaultTileColor);
        btnColor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorDialog d=new ColorDialog(AppSettings.this,AppResources.defaultThemeColor);
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Runs on any dismissal, so whatever getPrevColor returns at that moment
                        // is saved and shown.
                        appResources.setDefaultThemeColor(d.getPrevColor());
                        btnColor1.setBackgroundColor(d.getPrevColor());
                    }
                });
            }
        });
        btnColor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seeded with the tile color; on dismissal the result goes to setDefaultTileColor
                // and the second button.
                ColorDialog d=new ColorDialog(AppSettings.this,AppResources.defaultTileColor);

                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        appResources.setDefaultTileColor(d.getPrevColor());
                        btnColor2.setBackgroundColor(d.getPrevColor());
                    }
                });
            }
        });
        linearClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openClockPreference();
            }
        });
        linearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePreference();
            }
        });
        linearWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AppSettings.this,WallpaperActivity.class));
            }
        });
        linearNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AppSettings.this,NoteActivity.class));
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        // init must follow setContentView, because its findViewById calls need the inflated
        // layout.
        init();
    }

    private void openDatePreference() {
        // The wrapper applies the MyDialog style to the dialog without changing the activity's own
        // theme.
        ContextThemeWrapper wrapper=new ContextThemeWrapper(this,R.style.MyDialog);
        DatePrefDialog d=new DatePrefDialog(wrapper);
        d.show();
    }

    private void openClockPreference() {
        ContextThemeWrapper wrapper=new ContextThemeWrapper(this,R.style.MyDialog);
        ClockPrefDialog d=new ClockPrefDialog(wrapper);
        d.show();
    }

}
