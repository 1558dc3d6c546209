/*
 * Walks the settings screens as the app reaches them: AppSettings is built from the intent Home
 * started, and each further screen from the intent AppSettings started, so navigation and
 * preference writes are checked together. Values are changed through the real views and the colour
 * picker, then the saved preferences are asserted. Restarting the held Home controller then shows
 * whether Home displays the new values. backHome depends on openAppSettings having stored that
 * controller first.
 */
package com.drabevan.a10xlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screens as the app reaches them: AppSettings from Home, the rest from AppSettings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    int[] colors;
    /**
     * Set by openAppSettings and reused by backHome; it is null until openAppSettings runs.
     */
    ActivityController<Home> home;

    @Before
    public void readPalette() {
        colors = TestLauncher.palette();
    }

    /**
     * Starts Home, taps its settings icon and builds AppSettings from the intent Home started, so
     * it receives whatever that launch carries.
     */
    private AppSettings openAppSettings() {
        home = TestLauncher.startHome();
        home.get().appSetting.performClick();
        return Robolectric.buildActivity(AppSettings.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
    }

    /**
     * Takes the next started intent and checks its class before building the screen, so a wrong
     * navigation fails here; the intent is consumed by reading it.
     */
    private static <T extends Activity> T openScreen(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Restarts the same Home instance, as returning from settings does, then waits for loading so
     * values saved on other screens are read again.
     */
    private Home backHome() {
        home.pause().stop().restart().resume();
        TestLauncher.finishLoading(home.get());
        return home.get();
    }

    /**
     * Idles after setSelection because a Spinner reports a selection to its listener later, not
     * during the call.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        TestLauncher.idle();
    }

    @Test
    public void appSettingsColourButtonsAndRows() {
        // Only the theme colour is saved, so the tile button shows palette colour 1, the default
        // tile colour.
        TestLauncher.prefs().edit().putInt("defaultThemeColor", colors[3]).commit();
        AppSettings settings = openAppSettings();
        assertEquals(colors[3], TestLauncher.background(settings.btnColor1));
        assertEquals(colors[1], TestLauncher.background(settings.btnColor2));

        // Each colour button opens the picker; the choice is saved and recolours the button at
        // once, and Home's taskbar shows the new theme after it resumes.
        settings.btnColor1.performClick();
        TestLauncher.pickColour(30);
        assertEquals(colors[30], TestLauncher.prefs().getInt("defaultThemeColor", 0));
        assertEquals(colors[30], TestLauncher.background(settings.btnColor1));
        settings.btnColor2.performClick();
        TestLauncher.pickColour(12);
        assertEquals(colors[12], TestLauncher.prefs().getInt("defaultTileColor", 0));
        assertEquals(colors[12], TestLauncher.background(settings.btnColor2));
        assertEquals(colors[30], TestLauncher.background(backHome().taskbarLayout));

        // The clock and date rows open their dialogs, while the wallpaper and note rows start
        // their own screens.
        settings.linearClock.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ClockPrefDialog);
        settings.linearDate.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePrefDialog);
        settings.linearWall.performClick();
        openScreen(settings, WallpaperActivity.class);
        settings.linearNote.performClick();
        openScreen(settings, NoteActivity.class);
    }

    @Test
    public void colourDialogPreviewsAndCommitsOnlyOnOk() {
        AppSettings settings = openAppSettings();
        settings.btnColor1.performClick();
        ColorDialog dialog = (ColorDialog) ShadowDialog.getLatestDialog();
        // Scrolls to swatch 33 so its view holder exists before it is looked up; the adapter holds
        // one swatch per palette colour.
        dialog.recyclerView.scrollToPosition(33);
        TestLauncher.idle();
        assertEquals(colors.length, dialog.recyclerView.getAdapter().getItemCount());
        ColorDialog.ColorAdapter.ViewHolder swatch =
                (ColorDialog.ColorAdapter.ViewHolder) dialog.recyclerView.findViewHolderForAdapterPosition(33);
        assertEquals(new PorterDuffColorFilter(colors[33], PorterDuff.Mode.SRC_ATOP), swatch.img.getColorFilter());

        // Tapping a swatch only previews it: after back closes the dialog, both the previous
        // colour and the saved theme are still palette colour 0.
        swatch.img.performClick();
        assertEquals(colors[33], TestLauncher.background(dialog.preview));
        dialog.onBackPressed();
        TestLauncher.idle();
        assertFalse(dialog.isShowing());
        assertEquals(colors[0], dialog.getPrevColor());
        assertEquals(colors[0], TestLauncher.prefs().getInt("defaultThemeColor", -1));

        // A colour chosen through the full pick is committed, so the dialog then holds 33 as its
        // previous colour.
        settings.btnColor1.performClick();
        TestLauncher.pickColour(33);
        assertEquals(colors[33], ((ColorDialog) ShadowDialog.getLatestDialog()).getPrevColor());
    }

    /** Opens the clock or date dialog from its AppSettings row, changes all three values and saves. */
    private void prefDialogSavesSizeColourAndRotation(int row, String name, int widget) {
        // Keys are built from the name, so "Clock" gives defaultClockFontSize, defaultClockColor
        // and defaultClockRotation.
        TestLauncher.prefs().edit().putInt("default" + name + "FontSize", 30)
                .putInt("default" + name + "Color", colors[2]).putInt("default" + name + "Rotation", 15).commit();
        AppSettings settings = openAppSettings();
        settings.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idles so the dialog has applied the saved values before they are read.
        TestLauncher.idle();
        Spinner spinner = dialog.findViewById(R.id.spinner2);
        TextView preview = dialog.findViewById(R.id.prevText2);
        // Size 30 sits at spinner position 11; position 16, chosen below, gives size 40.
        assertEquals(11, spinner.getSelectedItemPosition());
        assertEquals(colors[2], TestLauncher.background(dialog.findViewById(R.id.btnColor32)));
        assertEquals(TestLauncher.sp(30), preview.getTextSize(), 0.01f);
        assertEquals(15f, preview.getRotation(), 0f);
        SeekBar rotation = dialog.findViewById(R.id.seekBar22);
        assertEquals(15, rotation.getProgress());

        // Size, rotation and colour each change the preview straight away, and the rotation label
        // reads "Rotation 90".
        select(spinner, 16);
        rotation.setProgress(90);
        dialog.findViewById(R.id.btnColor32).performClick();
        TestLauncher.pickColour(33);
        assertEquals(TestLauncher.sp(40), preview.getTextSize(), 0.01f);
        assertEquals(90f, preview.getRotation(), 0f);
        assertEquals(colors[33], preview.getCurrentTextColor());
        assertEquals("Rotation 90", ((TextView) dialog.findViewById(R.id.textView52)).getText().toString());

        ((Button) dialog.findViewById(R.id.btnSavex2)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(40, TestLauncher.prefs().getInt("default" + name + "FontSize", 0));
        assertEquals(colors[33], TestLauncher.prefs().getInt("default" + name + "Color", 0));
        assertEquals(90, TestLauncher.prefs().getInt("default" + name + "Rotation", 0));
        TextView onHome = backHome().findViewById(widget);
        assertEquals(TestLauncher.sp(40), onHome.getTextSize(), 0.01f);
        assertEquals(colors[33], onHome.getCurrentTextColor());
        assertEquals(90f, onHome.getRotation(), 0f);
    }

    @Test
    public void clockDialogSavesSizeColourAndRotation() {
        // R.id.tmpObj is the id of the clock widget on Home.
        prefDialogSavesSizeColourAndRotation(R.id.linearClock, "Clock", R.id.tmpObj);
    }

    @Test
    public void dateDialogSavesSizeColourAndRotation() {
        prefDialogSavesSizeColourAndRotation(R.id.linearDate, "Date", R.id.dateWidget);
    }

    @Test
    public void wallpaperChoicesAreStoredPreviewedAndShownOnHome() {
        AppSettings settings = openAppSettings();
        settings.linearWall.performClick();
        WallpaperActivity wallpaper = openScreen(settings, WallpaperActivity.class);
        // With no wallpaper saved, the preview shows b1.
        assertEquals(R.drawable.b1, shadowOf(wallpaper.imgPrev.getDrawable()).getCreatedFromResId());

        // The first choice stores bg_transperent but previews b0; the other five store and preview
        // b1 to b5.
        View[] choices = {wallpaper.img1, wallpaper.img2, wallpaper.img3, wallpaper.img4, wallpaper.img5, wallpaper.img6};
        int[] stored = {R.drawable.bg_transperent, R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5};
        int[] previewed = {R.drawable.b0, R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5};
        // Clicks run from last to first so the final click is choice 0, whose stored and previewed
        // drawables differ; reopening then previews b0 from the saved value.
        for (int i = choices.length - 1; i >= 0; i--) {
            choices[i].performClick();
            assertEquals(stored[i], TestLauncher.prefs().getInt("defaultWallpaper", 0));
            assertEquals(previewed[i], shadowOf(wallpaper.imgPrev.getDrawable()).getCreatedFromResId());
        }
        settings.linearWall.performClick();
        WallpaperActivity reopened = openScreen(settings, WallpaperActivity.class);
        assertEquals(R.drawable.b0, shadowOf(reopened.imgPrev.getDrawable()).getCreatedFromResId());

        reopened.img5.performClick();
        // img5 stores b4, which becomes Home's window background after Home resumes.
        assertEquals(R.drawable.b4, shadowOf(backHome().getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void noteScreenSavesEachSettingAndHomeShowsIt() {
        // Every note setting starts at a non-default value so the screen's initial state can be
        // checked against them.
        TestLauncher.prefs().edit().putString("noteData", "Old").putString("infoFont", "fonts/jura_regular.ttf")
                .putInt("defaultInfoFontSize", 20).putInt("infoVisibility", View.VISIBLE).putInt("infoBackground", 2)
                .putInt("defaultInfoBackground", colors[4]).putInt("infoTextColor", colors[0]).commit();
        AppSettings settings = openAppSettings();
        settings.linearNote.performClick();
        NoteActivity note = openScreen(settings, NoteActivity.class);
        assertEquals("Old", note.editor.getText().toString());
        // The jura_regular font is spinner position 3 and size 20 is position 6; background code 2
        // selects the third radio, and text colour 0 selects the second colour radio.
        assertEquals(3, note.fontSpinner.getSelectedItemPosition());
        assertEquals(6, note.sizeSpinner.getSelectedItemPosition());
        assertTrue(note.infoSwitch.isChecked());
        assertTrue(note.bgRadio3.isChecked());
        assertTrue(note.colorRadio2.isChecked());
        assertEquals(colors[4], TestLauncher.background(note.btnColor));
        assertEquals(colors[4], TestLauncher.background(note.editor));

        // Saving trims the spaces before storing the note and shows a toast.
        note.editor.setText("  hello  ");
        note.saveButton.performClick();
        assertEquals("hello", TestLauncher.prefs().getString("noteData", null));
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());

        // Spinner choices are saved as they land: font position 1 is exo_semi_bold and size
        // position 10 is 28.
        select(note.fontSpinner, 1);
        assertEquals("fonts/exo_semi_bold.ttf", TestLauncher.prefs().getString("infoFont", null));
        select(note.sizeSpinner, 10);
        assertEquals(28, TestLauncher.prefs().getInt("defaultInfoFontSize", 0));
        // Switching off saves GONE; it is switched back on so Home shows the note at the end.
        note.infoSwitch.setChecked(false);
        assertEquals(View.GONE, TestLauncher.prefs().getInt("infoVisibility", -1));
        note.infoSwitch.setChecked(true);
        View[] backgrounds = {note.bgRadio1, note.bgRadio2, note.bgRadio3};
        // A radio's index is the background code it stores, 0 to 2.
        for (int code = 0; code < backgrounds.length; code++) {
            backgrounds[code].performClick();
            assertEquals(code, TestLauncher.prefs().getInt("infoBackground", -1));
        }
        note.btnColor.performClick();
        TestLauncher.pickColour(6);
        assertEquals(colors[6], TestLauncher.prefs().getInt("defaultInfoBackground", 0));
        assertEquals(colors[6], TestLauncher.background(note.editor));
        // The first colour radio saves the last palette colour and the second saves colour 0; the
        // first is left selected for the Home check.
        note.colorRadio1.performClick();
        assertEquals(colors[colors.length - 1], TestLauncher.prefs().getInt("infoTextColor", 0));
        note.colorRadio2.performClick();
        assertEquals(colors[0], TestLauncher.prefs().getInt("infoTextColor", 0));
        note.colorRadio1.performClick();

        // Saving an empty note makes Home show "Sticky Note" in its place.
        note.editor.setText("");
        note.saveButton.performClick();
        TextView onHome = backHome().infoWidget;
        assertEquals("Sticky Note", onHome.getText().toString());
        assertEquals(View.VISIBLE, onHome.getVisibility());
        assertEquals(colors[6], TestLauncher.background(onHome));
        assertEquals(colors[colors.length - 1], onHome.getCurrentTextColor());
        assertEquals(TestLauncher.sp(28), onHome.getTextSize(), 0.01f);
    }
}
