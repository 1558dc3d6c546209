/*
 * A dialog with four switches that control whether the clock, date, note and dock are visible. The
 * constructor sets the layout, then runs init, then shows the dialog, so callers only need to
 * construct it. init sets each switch from its static AppResources value and attaches a listener
 * that saves every change through the matching setter.
 */
package com.drabevan.a10xlauncher;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

public class VisibilityDialog extends Dialog {
    Switch clockSwitch, dateSwitch, noteSwitch, dockSwitch;
    Context context;

    AppResources appResources;

    private void init() {


        // init runs after setContentView in the constructor, so the findViewById calls below find
        // the layout's switches.
        appResources = new AppResources(context);

        clockSwitch = findViewById(R.id.switch1);
        dateSwitch = findViewById(R.id.switch2);
        noteSwitch = findViewById(R.id.switch3);
        dockSwitch = findViewById(R.id.switch4);


        // The stored values are View constants, so checked means View.VISIBLE.
        if (AppResources.clockVisibility == View.VISIBLE)
            clockSwitch.setChecked(true);
        else
            clockSwitch.setChecked(false);

        if (AppResources.dateVisibility == View.VISIBLE)
            dateSwitch.setChecked(true);
        else
            dateSwitch.setChecked(false);

        if (AppResources.infoVisibility == View.VISIBLE)
            noteSwitch.setChecked(true);
        else
            noteSwitch.setChecked(false);
        if (AppResources.dockVisibility == View.VISIBLE)
            dockSwitch.setChecked(true);
        else
            dockSwitch.setChecked(false);

        // The listeners are attached after the initial setChecked calls, so loading the saved
        // values does not write them back.
        clockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b)
                    appResources.setClockVisibility(View.VISIBLE);
                else
                    appResources.setClockVisibility(View.GONE);
            }
        });


        dateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b)
                    appResources.setDateVisibility(View.VISIBLE);
                else
                    appResources.setDateVisibility(View.GONE);
            }
        });

        noteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b)
                    appResources.setInfoVisibility(View.VISIBLE);
                else
                    appResources.setInfoVisibility(View.GONE);
            }
        });

        dockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    appResources.setDockVisibility(View.VISIBLE);

                else
                    appResources.setDockVisibility(View.INVISIBLE);
            }
        });

    }

    public VisibilityDialog(Context context) {
        super(context);

        setContentView(R.layout.visibility_dialog);
        this.context = context;
        init();
        // The dialog shows itself, so constructing one is enough to put it on screen.
        show();

    }

    private void setVisibility(int vis) {

    }
}
