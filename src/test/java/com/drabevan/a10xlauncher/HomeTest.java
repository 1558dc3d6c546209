/*
 * Checks Home as a user sees it after launch: saved theme and widget settings on the taskbar and
 * widgets, the battery receiver's lifecycle, the start panel of app tiles and its search filter,
 * tile taps and menus, the taskbar shortcuts and the dock. Before each test four fake apps are
 * installed and the palette is read, so every panel holds those apps plus the launcher's own
 * entry. Helpers read tile labels from RecyclerView children by view id. When a menu item starts
 * RefreshActivity, the tests restart Home through its controller and only then check the new look.
 */
package com.drabevan.a10xlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home as MainActivity opens it: taskbar, start panel, search, tiles and dock. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Refreshed before each test; tests name colours by palette index rather than by value, so
     * they depend on the palette's order but not on its values.
     */
    int[] colors;

    @Before
    public void installApps() {
        // Four apps with mixed-case labels; together with the launcher's "10x Launcher" entry they
        // make five tiles.
        TestLauncher.installApp("Camera", "com.example.camera");
        TestLauncher.installApp("calculator", "com.example.calc");
        TestLauncher.installApp("YouTube", "com.example.youtube");
        TestLauncher.installApp("Notes", "com.example.notes");
        colors = TestLauncher.palette();
    }

    /**
     * Reads only the children the RecyclerView has laid out, so it lists just the tiles currently
     * bound to views.
     */
    private static List<String> labels(RecyclerView recycler) {
        return labels(recycler, R.id.appLabel);
    }

    private static List<String> labels(RecyclerView recycler, int labelId) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++)
            labels.add(((TextView) recycler.getChildAt(i).findViewById(labelId)).getText().toString());
        return labels;
    }

    /**
     * Finds the child whose label matches; with no match indexOf gives -1, and getChildAt then
     * returns null.
     */
    private static View tile(Home home, String label) {
        return home.recycler.getChildAt(labels(home.recycler).indexOf(label));
    }

    /**
     * Taps start to open the panel and runs TestLauncher.idle before any tiles are read.
     */
    private static Home openPanel(ActivityController<Home> controller) {
        Home home = controller.get();
        home.start.performClick();
        TestLauncher.idle();
        return home;
    }

    /**
     * Brings the same Home back to the front, as returning from another screen does, then waits
     * for its loading to finish so the refreshed views can be checked.
     */
    private static void resume(ActivityController<Home> controller) {
        controller.pause().stop().restart().resume();
        TestLauncher.finishLoading(controller.get());
    }

    /**
     * Counts the receivers registered on the application for ACTION_BATTERY_CHANGED, which shows
     * whether Home's receiver is registered at the moment of the check.
     */
    private static int batteryReceivers(Home home) {
        return shadowOf(home.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size();
    }

    @Test
    public void homeShowsSavedThemeBatteryWallpaperAndWidgets() {
        // Every setting Home reads at start gets a non-default value, so each check below passes
        // only if that preference was applied.
        TestLauncher.prefs().edit().putInt("defaultThemeColor", colors[29])
                .putInt("defaultWallpaper", R.drawable.b3)
                .putInt("defaultClockFontSize", 30).putInt("defaultClockColor", colors[31])
                .putInt("defaultClockRotation", 45).putInt("clock_left_margin", 70).putInt("clock_top_margin", 90)
                .putInt("defaultDateFontSize", 20).putInt("dateVisibility", View.GONE)
                .putInt("infoVisibility", View.VISIBLE).putString("noteData", "Buy milk")
                .putInt("infoBackground", 2).putInt("defaultInfoBackground", colors[5])
                .putInt("infoTextColor", colors[0]).commit();
        ActivityController<Home> controller = TestLauncher.startHome();
        Home home = controller.get();

        // A theme at palette index 29 or later tints the taskbar with the first palette colour.
        assertEquals(colors[29], TestLauncher.background(home.taskbarLayout));
        // All three taskbar icons take palette colour 0 with SRC_ATOP, and the clock and battery
        // text share that colour.
        PorterDuffColorFilter tint = new PorterDuffColorFilter(colors[0], PorterDuff.Mode.SRC_ATOP);
        assertEquals(tint, home.start.getColorFilter());
        assertEquals(tint, home.setting.getColorFilter());
        assertEquals(tint, home.appSetting.getColorFilter());
        assertEquals(colors[0], home.clock.getCurrentTextColor());
        assertEquals(colors[0], home.battery.getCurrentTextColor());

        // A battery broadcast with level 57 must appear as "57%" once idling has delivered it.
        home.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        TestLauncher.idle();
        assertEquals("57%", home.battery.getText().toString());
        // The battery receiver is held once while Home is started, and let go when it stops.
        assertEquals(1, batteryReceivers(home));
        controller.pause().stop();
        assertEquals(0, batteryReceivers(home));
        controller.restart().resume();
        assertEquals(1, batteryReceivers(home));
        // The wallpaper is set on the window's decor view and is identified by the drawable
        // resource it was created from.
        assertEquals(R.drawable.b3, shadowOf(home.getWindow().getDecorView().getBackground()).getCreatedFromResId());

        // Font sizes are stored in sp, so they are compared after conversion to pixels, with a
        // 0.01 tolerance.
        assertEquals(TestLauncher.sp(30), home.clockObj.getTextSize(), 0.01f);
        assertEquals(colors[31], home.clockObj.getCurrentTextColor());
        assertEquals(45f, home.clockObj.getRotation(), 0f);
        RelativeLayout.LayoutParams clockPos = (RelativeLayout.LayoutParams) home.clockObj.getLayoutParams();
        assertEquals(70, clockPos.leftMargin);
        assertEquals(90, clockPos.topMargin);
        assertEquals(TestLauncher.sp(20), home.dateObj.getTextSize(), 0.01f);
        assertEquals(View.GONE, home.dateObj.getVisibility());
        assertEquals(View.VISIBLE, home.infoWidget.getVisibility());
        assertEquals("Buy milk", home.infoWidget.getText().toString());
        assertEquals(colors[5], TestLauncher.background(home.infoWidget));
        assertEquals(colors[0], home.infoWidget.getCurrentTextColor());
    }

    @Test
    public void lightThemeAndDarkTileFollowThePaletteRule() {
        // Index 28 is the last light colour: dark icons. Index 29 is the first dark one: white labels.
        TestLauncher.prefs().edit().putInt("defaultThemeColor", colors[28])
                .putInt("defaultTileColor", colors[29]).commit();
        Home home = openPanel(TestLauncher.startHome());
        // The last palette entry serves as black: a light theme gives it to the taskbar icons and
        // the clock, while a dark tile colour gives its label palette colour 0.
        int black = colors[colors.length - 1];
        assertEquals(new PorterDuffColorFilter(black, PorterDuff.Mode.SRC_ATOP), home.start.getColorFilter());
        assertEquals(black, home.clock.getCurrentTextColor());
        TextView label = tile(home, "Camera").findViewById(R.id.appLabel);
        assertEquals(colors[0], label.getCurrentTextColor());
        assertEquals(colors[29], TestLauncher.background(tile(home, "Camera")));
    }

    @Test
    public void startButtonTogglesThePanelOfSortedTiles() {
        ActivityController<Home> controller = TestLauncher.startHome();
        Home home = openPanel(controller);
        assertEquals(View.VISIBLE, home.startLayout.getVisibility());
        // The panel lays its tiles out two per row.
        assertEquals(2, ((GridLayoutManager) home.recycler.getLayoutManager()).getSpanCount());
        // The order is case-sensitive: "calculator" sorts after all the capitalised labels.
        assertEquals(Arrays.asList("10x Launcher", "Camera", "Notes", "YouTube", "calculator"), labels(home.recycler));
        View tile = tile(home, "Notes");
        // With no saved tile colour, a tile has palette colour 1 and a label in the last palette
        // colour.
        assertEquals(colors[1], TestLauncher.background(tile));
        assertEquals(colors[colors.length - 1], ((TextView) tile.findViewById(R.id.appLabel)).getCurrentTextColor());

        // A second tap closes the panel, and back closes it too.
        home.start.performClick();
        assertEquals(View.GONE, home.startLayout.getVisibility());
        home.start.performClick();
        home.onBackPressed();
        assertEquals(View.GONE, home.startLayout.getVisibility());
    }

    /**
     * Sets the query without submitting it, idles, and returns the labels that are shown
     * afterwards.
     */
    private static List<String> filter(Home home, String query) {
        home.appSearch.setQuery(query, false);
        TestLauncher.idle();
        return labels(home.recycler);
    }

    @Test
    public void searchFiltersTilesByLabelIgnoringCase() throws Exception {
        Home home = TestLauncher.startHome().get();
        // Expanding the search view opens the start panel on its own.
        home.appSearch.setIconified(false);
        assertEquals(View.VISIBLE, home.startLayout.getVisibility());

        // "ca" matches both "Camera" and "calculator" whatever their case, and an empty query
        // brings back all five tiles.
        assertEquals(Arrays.asList("Camera", "calculator"), filter(home, "ca"));
        assertEquals(5, filter(home, "").size());
        // On a device performFiltering runs on the filter's own thread (Robolectric runs it inline),
        // so it must leave the list the grid reads to publishResults.
        Method onFilterThread = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        onFilterThread.setAccessible(true);
        // Runs only the filtering step, without publishResults; the adapter must still report the
        // five items left by the empty query.
        onFilterThread.invoke(home.adapter.getFilter(), "you");
        assertEquals(5, home.adapter.getItemCount());

        // Collapsing the search view closes the panel again.
        home.appSearch.setIconified(true);
        assertEquals(View.GONE, home.startLayout.getVisibility());
    }

    @Test
    public void tileTapLaunchesItsAppOrToastsTheError() {
        Home home = openPanel(TestLauncher.startHome());
        // The tap starts the app's launch intent, identified by its package name.
        tile(home, "Camera").performClick();
        Intent launch = shadowOf(home).getNextStartedActivity();
        assertEquals("com.example.camera", launch.getComponent().getPackageName());

        // Once the package is removed the launch fails: no activity is started and the toast text
        // contains "Exception".
        shadowOf(home.getPackageManager()).removePackage("com.example.notes");
        tile(home, "Notes").performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"));
    }

    @Test
    public void tileMenuOpensAppInfoAndSavesTileColour() {
        Home home = openPanel(TestLauncher.startHome());
        // The long click must be consumed, which is how the tile menu opens.
        assertTrue(tile(home, "YouTube").performLongClick());
        // The info item opens the system app-details screen with a package: URI for the tile's
        // app.
        TestLauncher.chooseMenuItem(R.id.item_info);
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.youtube", info.getDataString());

        tile(home, "YouTube").performLongClick();
        TestLauncher.chooseMenuItem(R.id.item_tiles_color);
        // Picking palette index 7 saves that colour as the tile colour and starts RefreshActivity.
        TestLauncher.pickColour(7);
        assertEquals(colors[7], TestLauncher.prefs().getInt("defaultTileColor", 0));
        assertEquals(RefreshActivity.class.getName(), TestLauncher.started(home));
    }

    @Test
    public void taskbarIconsOpenSettingsAndClosePanel() {
        Home home = openPanel(TestLauncher.startHome());
        // Each taskbar shortcut closes the start panel as it launches its screen; the panel is
        // opened again before the second shortcut so that close is checked too.
        home.appSetting.performClick();
        assertEquals(AppSettings.class.getName(), TestLauncher.started(home));
        assertEquals(View.GONE, home.startLayout.getVisibility());

        home.start.performClick();
        home.setting.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(View.GONE, home.startLayout.getVisibility());
    }

    @Test
    public void dockListsShortcutAppsAndItsMenuSavesBackgroundOrHides() {
        // The dock is hidden by default, so it is turned on before Home starts.
        TestLauncher.prefs().edit().putInt("dockVisibility", View.VISIBLE).commit();
        ActivityController<Home> controller = TestLauncher.startHome();
        Home home = controller.get();
        assertEquals(View.VISIBLE, home.dockFrame.getVisibility());
        // Only Camera and YouTube appear in the dock, not every installed app.
        assertEquals(Arrays.asList("Camera", "YouTube"), labels(home.dockRecycler, R.id.dockLabel));
        View cell = home.dockRecycler.getChildAt(0).findViewById(R.id.imgContainer);
        // Each dock cell is sized to AppResources.box, with x as the width and y as the height.
        assertEquals(AppResources.box.x, cell.getLayoutParams().width);
        assertEquals(AppResources.box.y, cell.getLayoutParams().height);

        cell.performClick();
        assertEquals("com.example.camera", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        // A cell whose app has no launch activity left starts nothing.
        home.getPackageManager().setComponentEnabledSetting(new ComponentName("com.example.camera",
                "com.example.camera.Main"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        cell.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Each row pairs a dock menu item with the code it saves (0 default, 1 transparent, 2
        // theme colour); shown holds the cell background expected after Home resumes, with 0 for
        // the transparent case.
        int[][] choices = {{R.id.dock_default, 0}, {R.id.dock_transperant, 1}, {R.id.dock_theme_color, 2}};
        int[] shown = {home.getResources().getColor(R.color.dockBg), 0, AppResources.defaultThemeColor};
        for (int i = 0; i < choices.length; i++) {
            // The first cell is looked up again on each pass rather than reused after a resume.
            home.dockRecycler.getChildAt(0).findViewById(R.id.imgContainer).performLongClick();
            TestLauncher.chooseMenuItem(choices[i][0]);
            assertEquals(choices[i][1], TestLauncher.prefs().getInt("dockBackground", -1));
            assertEquals(RefreshActivity.class.getName(), TestLauncher.started(home));
            resume(controller);
            cell = home.dockRecycler.getChildAt(0).findViewById(R.id.imgContainer);
            assertEquals(shown[i], TestLauncher.background(cell));
        }

        // Hiding saves INVISIBLE, and after Home resumes the dock frame is invisible rather than
        // gone.
        cell.performLongClick();
        TestLauncher.chooseMenuItem(R.id.dock_hide);
        resume(controller);
        assertEquals(View.INVISIBLE, TestLauncher.prefs().getInt("dockVisibility", -1));
        assertEquals(View.INVISIBLE, home.dockFrame.getVisibility());
    }
}
