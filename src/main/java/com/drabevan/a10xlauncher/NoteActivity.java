/*
 * A settings screen for the note widget. On start it loads the static AppResources values into its
 * spinners, its switch, two radio groups and a text editor, and it shows each setting on the
 * editor as a preview. Each control writes its change back through an AppResources setter as soon
 * as it changes. The note text is saved only when Save is pressed. onCreate must set the layout
 * and create appResources before init, because init looks up views and its listeners call
 * appResources.
 */
package com.drabevan.a10xlauncher;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class NoteActivity extends AppCompatActivity {

    Spinner fontSpinner, sizeSpinner;
    Switch infoSwitch;
    RadioGroup bgGroup;
    RadioGroup colorGroup;
    RadioButton bgRadio1, bgRadio2, bgRadio3;
    RadioButton colorRadio1, colorRadio2;
    Button btnColor, saveButton;
    EditText editor;

    /**
     * Spinner positions line up with other arrays: position i of fontAdapter stands for
     * infoFontList[i], and position i of sizeAdapter stands for clockFontSize[i].
     */
    ArrayAdapter<String> fontAdapter, sizeAdapter;
    int position = 0;

    AppResources appResources;

    private void init() {

        fontSpinner = findViewById(R.id.fontSpinner);
        sizeSpinner = findViewById(R.id.sizeSpinner);
        // The labels come from infoFontNames while the listener reads infoFontList at the same
        // index, so the two arrays need the same order and length.
        fontAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, AppResources.infoFontNames);
        sizeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, AppResources.clockFontLabel);
        fontSpinner.setAdapter(fontAdapter);
        sizeSpinner.setAdapter(sizeAdapter);

        // infoVisibility holds View constants, so checked means View.VISIBLE.
        infoSwitch = findViewById(R.id.zSwitch);
        bgGroup = findViewById(R.id.group1);
        colorGroup = findViewById(R.id.group2);

        bgRadio1 = findViewById(R.id.r1);
        bgRadio2 = findViewById(R.id.r2);
        bgRadio3 = findViewById(R.id.r3);

        colorRadio1 = findViewById(R.id.b1);
        colorRadio2 = findViewById(R.id.b2);

        btnColor = findViewById(R.id.zButton);
        editor = findViewById(R.id.txtEditor);
        saveButton = findViewById(R.id.zSave);

        // info visibility....................................................
        if (AppResources.infoVisibility == View.VISIBLE)
            infoSwitch.setChecked(true);
        else
            infoSwitch.setChecked(false);

        // bg....................................................
        if (AppResources.infoBackground == 0) {
            // Stored background 0 means transparent, 1 the theme color and 2 the custom info
            // background. For any other value no radio button is checked and the editor keeps its
            // layout background.
            bgRadio1.setChecked(true);
            bgRadio2.setChecked(false);
            bgRadio3.setChecked(false);
            editor.setBackgroundColor(getResources().getColor(R.color.transperant));
        } else if (AppResources.infoBackground == 1) {
            bgRadio2.setChecked(true);
            bgRadio1.setChecked(false);
            bgRadio3.setChecked(false);
            editor.setBackgroundColor(AppResources.defaultThemeColor);
        } else if (AppResources.infoBackground == 2) {
            bgRadio3.setChecked(true);
            bgRadio1.setChecked(false);
            bgRadio2.setChecked(false);
            editor.setBackgroundColor(AppResources.defaultInfoBackground);
        }

        // color
        if (AppResources.infoTextColor == AppResources.colors[AppResources.colors.length - 1]) {
            // Dark option: the stored text color is the last colors entry. Any other stored value
            // goes to the else branch, which shows colors[0].
            colorRadio1.setChecked(true);
            colorRadio2.setChecked(false);
            editor.setTextColor(AppResources.colors[AppResources.colors.length - 1]);
        } else {
            colorRadio2.setChecked(true);
            colorRadio1.setChecked(false);
            editor.setTextColor(AppResources.colors[0]);
        }

        // text and font....................................................
        editor.setText(AppResources.noteData);

        // Looks for the stored font name in infoFontList and, on a match, selects it and loads
        // that typeface from assets. With no match the spinner stays at its first item and the
        // editor keeps its default typeface.
        for (int p = 0; p < AppResources.infoFontList.length; p++) {
            if (AppResources.infoFontList[p].equals(AppResources.infoFont)) {
                fontSpinner.setSelection(p);
                Typeface tf = Typeface.createFromAsset(getAssets(), AppResources.infoFontList[p]);
                editor.setTypeface(tf);
            }
        }

        // size....................................................

        for (int pp = 0; pp < AppResources.clockFontLabel.length; pp++) {
            // The loop runs over clockFontLabel.length but reads clockFontSize, so clockFontSize
            // must be at least as long as the label array. On a match the editor size is set in
            // sp.
            if (AppResources.clockFontSize[pp] == AppResources.defaultInfoFontSize) {
                sizeSpinner.setSelection(pp);
                editor.setTextSize(AppResources.defaultInfoFontSize);
            }
        }

        // The color button shows the current custom background color.
        btnColor.setBackgroundColor(AppResources.defaultInfoBackground);


        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Loads the asset file named by infoFontList[i] and saves that name as the note
                // font.
                Typeface tf = Typeface.createFromAsset(getAssets(), AppResources.infoFontList[i]);
                editor.setTypeface(tf);

                appResources.setInfoFont(AppResources.infoFontList[i]);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The preview and the saved value use the same size from clockFontSize, and
                // setTextSize treats it as sp.
                editor.setTextSize(AppResources.clockFontSize[i]);

                appResources.setDefaultInfoFontSize(AppResources.clockFontSize[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        infoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    appResources.setInfoVisibility(View.VISIBLE);
                else
                    appResources.setInfoVisibility(View.GONE);
            }
        });

        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog starts from the current custom background. On dismiss, the returned
                // color is applied to the button, saved, and applied to the editor preview,
                // whichever background option is checked.
                final ColorDialog dialog = new ColorDialog(NoteActivity.this, AppResources.defaultInfoBackground);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        int color = dialog.getPrevColor();

                        btnColor.setBackgroundColor(color);
                        appResources.setDefaultInfoBackground(color);
                        editor.setBackgroundColor(color);

                    }
                });
            }
        });

        bgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Saves the same 0/1/2 codes that init reads, so the radio checked on the next
                // visit matches this choice.
                switch (i) {
                    case R.id.r1:
                        appResources.setInfoBackground(0);
                        editor.setBackgroundColor(getResources().getColor(R.color.transperant));
                        break;

                    case R.id.r2:
                        appResources.setInfoBackground(1);
                        editor.setBackgroundColor(AppResources.defaultThemeColor);
                        break;

                    case R.id.r3:
                        appResources.setInfoBackground(2);
                        editor.setBackgroundColor(AppResources.defaultInfoBackground);
                        break;
                }
            }
        });
        // b1 uses the last colors entry and b2 the first; these are the two values init tells
        // apart.
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.b1:
                        editor.setTextColor(AppResources.colors[AppResources.colors.length - 1]);
                        appResources.setInfoTextColor(AppResources.colors[AppResources.colors.length - 1]);
                        break;

                    case R.id.b2:
                        editor.setTextColor(AppResources.colors[0]);
                        appResources.setInfoTextColor(AppResources.colors[0]);
                        break;
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // trim removes leading and trailing whitespace, so "  hi \n" is saved as "hi".
                appResources.setNoteData(editor.getText().toString().trim());
                Toast.makeText(NoteActivity.this, R.string.note_saved, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        // Created before init because every listener that init attaches writes through
        // appResources.
        appResources = new AppResources(NoteActivity.this);
        init();
    }
}
