/*
 * Edits the clock's font size, colour and rotation in a dialog with a live preview. The
 * constructor sets the layout and opens the "10xlauncher" preferences before calling init, because
 * init looks up views and reads the stored values. The spinner, seek bar and colour picker each
 * change one of three working fields and redraw the preview through showPreview. Nothing is passed
 * on until the save button hands all three values to AppResources and dismisses the dialog.
 */
package com.drabevan.a10xlauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

public class ClockPrefDialog extends Dialog implements DialogInterface.OnClickListener{
    Context context;
    SharedPreferences sp;
    AppResources appRes;
    Spinner spinner;
    ArrayAdapter<String> adapter;
    TextView prevText, textView;
    Button save, color;
    SeekBar seekBar;

    /**
     * Working copies of the three settings. They are seeded from preferences in init, changed by
     * the controls, and handed over only by saveSettings.
     */
    int fontSize;
    int fontColor;
    int rotation;

    private void init(){
        seekBar = findViewById(R.id.seekBar22);
        textView = findViewById(R.id.textView52);
        prevText = findViewById(R.id.prevText2);
        save = findViewById(R.id.btnSavex2);
        color = findViewById(R.id.btnColor32);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, AppResources.clockFontLabel);
        spinner = findViewById(R.id.spinner2);
        spinner.setAdapter(adapter);
        fontSize = sp.getInt("defaultClockFontSize", AppResources.defaultClockFontSize);
        // Selects the spinner row whose size equals the stored one. If no entry of clockFontSize
        // matches, no selection is made here and the spinner stays on its default row.
        for(int i=0; i<AppResources.clockFontSize.length; i++){
            if(fontSize==AppResources.clockFontSize[i]){
                spinner.setSelection(i);
            }
        }
        // Falls back to the first palette colour when no clock colour has been stored; the
        // rotation below falls back to 0.
        fontColor = sp.getInt("defaultClockColor", AppResources.colors[0]);
        color.setBackgroundColor(fontColor);
        rotation = sp.getInt("defaultClockRotation", 0);
        seekBar.setProgress(rotation);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions index clockFontSize directly, so clockFontLabel and
                // clockFontSize must have the same order and length.
                fontSize = AppResources.clockFontSize[i];
                showPreview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is used as the rotation in degrees, so the seek bar's maximum bounds
                // the rotation.
                rotation = i;
                showPreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ColorDialog shows itself from its constructor, so no show call follows. It
                // starts from the current font colour.
                Context c = new ContextThemeWrapper(context, R.style.MyDialog);
                final ColorDialog d = new ColorDialog(c, fontColor);

                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // getPrevColor carries the new colour only if OK was pressed. Closing the
                        // picker any other way returns the colour passed in, so the setting stays
                        // unchanged.
                        fontColor = d.getPrevColor();
                        color.setBackgroundColor(fontColor);
                        showPreview();
                    }
                });
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });

        // Draws the preview once so it matches the loaded values before any control is touched.
        showPreview();
    }

    public ClockPrefDialog(Context context) {
        super(context);
        appRes = new AppResources(context);
        setContentView(R.layout.clock_pref_dialog);
        this.setTitle(R.string.clock_settings);
        this.context = context;
        // Both sp and context must be set before init, which reads preferences through sp and
        // builds the adapter with context.
        sp = context.getSharedPreferences("10xlauncher", Context.MODE_PRIVATE);
        init();
    }
    private void showPreview(){
        // setTextSize takes scaled pixels, so the preview also follows the system font scale.
        prevText.setTextSize(fontSize);
        prevText.setTextColor(fontColor);
        prevText.setRotation(rotation);
        textView.setText(context.getResources().getString(R.string.rotation)+" "+String.valueOf(rotation));
    }
    private void saveSettings(){
        appRes.setDefaultClockFontSize(fontSize);
        appRes.setDefaultClockColor(fontColor);
        appRes.setDefaultClockRotation(rotation);
        this.dismiss();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
