/*
 * Edits the date's font size, colour and rotation in a dialog with a live preview. The constructor
 * inflates the layout and opens the "10xlauncher" preferences first, since init needs both the
 * views and the stored values. The spinner, seek bar and colour picker each change one working
 * field and call showPreview. Only the save button passes the three values to AppResources, and it
 * then dismisses the dialog.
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

public class DatePrefDialog extends Dialog implements DialogInterface.OnClickListener{
    Context context;
    SharedPreferences sp;
    AppResources appRes;
    Spinner spinner;
    ArrayAdapter<String> adapter;
    TextView prevText, textView;
    Button save, color;
    SeekBar seekBar;

    /**
     * Working copies of the date settings, loaded from the date keys in init and handed over only
     * by saveSettings.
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
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, AppResources.dateFontLabel);
        spinner = findViewById(R.id.spinner2);
        spinner.setAdapter(adapter);
        fontSize = sp.getInt("defaultDateFontSize", AppResources.defaultDateFontSize);
        // Puts the spinner on the row whose size matches the stored one. If the stored size is not
        // in dateFontSize, nothing is selected here and the spinner keeps its default row.
        for(int i=0; i<AppResources.dateFontSize.length; i++){
            if(fontSize==AppResources.dateFontSize[i]){
                spinner.setSelection(i);
            }
        }
        // Falls back to the first palette colour, and below to a rotation of 0, when nothing has
        // been stored yet.
        fontColor = sp.getInt("defaultDateColor", AppResources.colors[0]);
        color.setBackgroundColor(fontColor);
        rotation = sp.getInt("defaultDateRotation", 0);
        seekBar.setProgress(rotation);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position indexes dateFontSize, so it must line up one to one with
                // dateFontLabel.
                fontSize = AppResources.dateFontSize[i];
                showPreview();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is used as the rotation in degrees, limited by the seek bar's maximum.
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
                Context c = new ContextThemeWrapper(context, R.style.MyDialog);
                // The picker shows itself when constructed, starting from the current colour.
                final ColorDialog d = new ColorDialog(c, fontColor);

                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // This is the picked colour only after OK; any other close returns the
                        // starting colour unchanged.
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

        // First draw, so the preview matches the stored values before any interaction.
        showPreview();
    }

    public DatePrefDialog(Context context) {
        super(context);
        appRes = new AppResources(context);
        setContentView(R.layout.date_pref_dialog);
        this.setTitle(R.string.date_setting);
        this.context = context;
        // Set before init, which reads the stored values through sp and builds the spinner adapter
        // with context.
        sp = context.getSharedPreferences("10xlauncher", Context.MODE_PRIVATE);
        init();
    }

    private void showPreview(){
        prevText.setTextSize(fontSize);
        prevText.setTextColor(fontColor);
        prevText.setRotation(rotation);
        // Shows the current angle next to the localized rotation label, e.g. "Rotation 45".
        textView.setText(context.getResources().getString(R.string.rotation)+" "+String.valueOf(rotation));
    }
    private void saveSettings(){
        appRes.setDefaultDateFontSize(fontSize);
        appRes.setDefaultDateColor(fontColor);
        appRes.setDefaultDateRotation(rotation);
        this.dismiss();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
