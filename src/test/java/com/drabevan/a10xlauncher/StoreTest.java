/*
 * Tests, run under Robolectric, for the launcher's settings store, its palette drawables and the
 * shortcut set. Each test constructs AppResources and then reads its static fields. A second
 * instance shows what was saved to and read back from preferences. The palette is read from
 * R.array.colors before each test, so expected colours follow the resource rather than literals.
 * The shortcut test works against a package installed through TestLauncher and one that never was.
 */
package com.drabevan.a10xlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The settings store, its palette drawables and the shortcut set. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Both fields are set again before each test, so no test depends on another's run.
     */
    Context context;
    int[] colors;

    @Before
    public void readPalette() {
        context = RuntimeEnvironment.getApplication();
        // Expected colours come from the resource array itself, so editing the palette does not
        // break these tests.
        colors = TestLauncher.palette();
    }

    @Test
    public void emptyPreferencesGiveTheDefaults() {
        // The instance is thrown away: the test checks only the static fields its construction
        // fills, which here come from preferences with nothing saved.
        new AppResources(context);
        assertEquals(colors[0], AppResources.defaultThemeColor);
        assertEquals(colors[1], AppResources.defaultTileColor);
        assertEquals(colors[0], AppResources.defaultInfoBackground);
        assertEquals(colors[0], AppResources.defaultClockColor);
        // The info text colour defaults to the last palette entry, not the first.
        assertEquals(colors[colors.length - 1], AppResources.infoTextColor);
        assertEquals(24, AppResources.defaultClockFontSize);
        assertEquals(16, AppResources.defaultInfoFontSize);
        assertEquals(12, AppResources.defaultDateFontSize);
        assertEquals(R.drawable.b1, AppResources.defaultWallpaper);
        assertEquals(1, AppResources.infoBackground);
        assertEquals(2, AppResources.dockBackground);
        assertEquals("Sticky Note", AppResources.noteData);
        assertEquals("fonts/exo_regular.ttf", AppResources.infoFont);
        assertEquals(View.INVISIBLE, AppResources.dockVisibility);
        assertEquals(View.GONE, AppResources.infoVisibility);
        assertEquals(View.VISIBLE, AppResources.clockVisibility);
    }

    @Test
    public void everySetterPersists() {
        // All setters go through one instance, and nothing is read back from it.
        AppResources res = new AppResources(context);
        res.setDefaultThemeColor(colors[2]);
        res.setDefaultTileColor(colors[3]);
        res.setDefaultClockFontSize(40);
        res.setDefaultClockColor(colors[4]);
        res.setDefaultClockRotation(10);
        res.setClockVisibility(View.GONE);
        res.setDefaultDateFontSize(18);
        res.setDefaultDateColor(colors[5]);
        res.setDefaultDateRotation(20);
        res.setDateVisibility(View.GONE);
        res.setDefaultWallpaper(R.drawable.b4);
        res.setDockBackground(1);
        res.setDockVisibility(View.VISIBLE);
        res.setInfoVisibility(View.VISIBLE);
        res.setInfoBackground(0);
        res.setDefaultInfoBackground(colors[6]);
        res.setNoteData("memo");
        res.setInfoFont("fonts/jura_semi_bold.ttf");
        res.setDefaultInfoFontSize(22);
        res.setInfoTextColor(colors[7]);

        // A fresh instance reloads the statics from storage. The two arrays below pair each field
        // with its expected value by position, so reordering one array without the other breaks
        // the test.
        new AppResources(context);
        int[] ints = {AppResources.defaultThemeColor, AppResources.defaultTileColor, AppResources.defaultClockFontSize,
                AppResources.defaultClockColor, AppResources.defaultClockRotation, AppResources.clockVisibility,
                AppResources.defaultDateFontSize, AppResources.defaultDateColor, AppResources.defaultDateRotation,
                AppResources.dateVisibility, AppResources.defaultWallpaper, AppResources.dockBackground,
                AppResources.dockVisibility, AppResources.infoVisibility, AppResources.infoBackground,
                AppResources.defaultInfoBackground, AppResources.defaultInfoFontSize, AppResources.infoTextColor};
        int[] expected = {colors[2], colors[3], 40, colors[4], 10, View.GONE, 18, colors[5], 20, View.GONE,
                R.drawable.b4, 1, View.VISIBLE, View.VISIBLE, 0, colors[6], 22, colors[7]};
        // The message carries the index, so a failure names the field: for example, "value 10" is
        // the wallpaper.
        for (int i = 0; i < expected.length; i++)
            assertEquals("value " + i, expected[i], ints[i]);
        assertEquals("memo", AppResources.noteData);
        assertEquals("fonts/jura_semi_bold.ttf", AppResources.infoFont);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void boxIsAFifthOfTheWidthLessTwentyDp() {
        // 720px wide at density 2: (720 - 40) / 5 = 136.
        AppResources res = new AppResources(context);
        assertEquals(136, res.getBox().x);
        // The box is square, and both sides get the same value.
        assertEquals(136, res.getBox().y);
    }

    @Test
    public void paletteDrawablesPaintTheirColours() {
        // There is one drawable per palette entry, in the same order.
        Drawable[] drs = new AppResources(context).getDrs();
        assertEquals(colors.length, drs.length);
        final int[] painted = new int[1];
        // This Canvas only records the colour passed to drawPaint, so no bitmap is needed. A
        // drawable that fills by another draw call would leave painted[0] unchanged and fail.
        Canvas canvas = new Canvas() {
            @Override
            public void drawPaint(Paint paint) {
                painted[0] = paint.getColor();
            }
        };
        for (int i = 0; i < colors.length; i++) {
            drs[i].draw(canvas);
            // The one-element array lets the anonymous Canvas write a value the loop can read. It
            // is overwritten on each pass.
            assertEquals(colors[i], painted[0]);
        }
    }

    @Test
    public void shortcutsAreStoredPrunedAndRemovedWithToasts() {
        // Only the camera package is installed as a launchable app. "com.example.gone" never is.
        TestLauncher.installApp("Camera", "com.example.camera");
        Apps apps = new Apps(context);
        apps.addShortcut("com.example.camera");
        assertEquals("Shortcut added successfully.", ShadowToast.getTextOfLatestToast());
        apps.addShortcut("com.example.gone");
        // The raw set read from preferences shows that addShortcut stores a package even when it
        // is not installed.
        Set<String> stored = context.getSharedPreferences(Apps.KEY_SP, 0).getStringSet(Apps.KEY_SHORTCUT, null);
        assertEquals(new HashSet<>(Arrays.asList("com.example.camera", "com.example.gone")), stored);

        // Reading the shortcuts drops the package that is not installed, and the next assertion
        // shows the smaller set was written back.
        assertEquals(Collections.singleton("com.example.camera"), apps.getAllShortcuts());
        assertEquals(Collections.singleton("com.example.camera"),
                context.getSharedPreferences(Apps.KEY_SP, 0).getStringSet(Apps.KEY_SHORTCUT, null));

        apps.removeShortcut("com.example.camera");
        assertEquals("Shortcut Removed", ShadowToast.getTextOfLatestToast());
        // A new Apps instance confirms the removal reached storage and was not held only in
        // memory.
        assertTrue(new Apps(context).getAllShortcuts().isEmpty());
    }
}
