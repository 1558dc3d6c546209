/*
 * Drives Home's long-press menus under Robolectric and checks their effects on views, saved
 * preferences, started activities, toasts and dialogs. Each test starts Home through TestLauncher,
 * opens a menu with a long click on the home container or the note widget, and then picks an item.
 * Small helpers build synthetic touch streams that drag widgets while edit mode is on. Preferences
 * are written before startHome because Home reads them when it lays out, and margins are compared
 * against the AppResources defaults.
 */
package com.drabevan.a10xlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's long-press menu, edit mode, widget visibility and the note widget menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /**
     * Long-clicks the home container to open its menu, then selects the item with the given id, so
     * the id must belong to that menu.
     */
    private static void homeMenu(Home home, int item) {
        home.container.performLongClick();
        TestLauncher.chooseMenuItem(item);
    }

    private static void touch(View view, int action, int x, int y) {
        // Uses the current uptime as both the down time and the event time, with metaState 0; only
        // the coordinates vary between the events of a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Sends a down at (100,100), a move halfway and an up at the full offset, so the view sees a
     * total displacement of (dx, dy); for example drag(v, 30, 50) passes through (115,125) and
     * ends at (130,150).
     */
    private static void drag(View view, int dx, int dy) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2);
        touch(view, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    /**
     * Widget positions are held as RelativeLayout margins, so the cast throws ClassCastException
     * if a widget's layout params are of another type.
     */
    private static RelativeLayout.LayoutParams position(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void longPressMenuRestoresOpensScreensAndDialogs() {
        // Non-default margins are stored first so the restore item has something to undo; the
        // checks then show the live layout and the preferences back at the AppResources defaults,
        // including the date margin, which was never set.
        TestLauncher.prefs().edit().putInt("clock_left_margin", 150).putInt("info_top_margin", 5).commit();
        Home home = TestLauncher.startHome().get();
        homeMenu(home, R.id.item_restore);
        assertEquals(AppResources.clockLeftPos, position(home.clockObj).leftMargin);
        assertEquals(AppResources.infoTopPos, position(home.infoWidget).topMargin);
        assertEquals(AppResources.dateTopPos, TestLauncher.prefs().getInt("date_top_margin", -1));
        assertEquals(AppResources.clockLeftPos, TestLauncher.prefs().getInt("clock_left_margin", -1));
        assertEquals("Widget Position Restored", ShadowToast.getTextOfLatestToast());

        // The remaining items are tried in turn on the same Home, with each launch checked through
        // the class name that TestLauncher.started reports.
        homeMenu(home, R.id.item_app_setting);
        assertEquals(AppSettings.class.getName(), TestLauncher.started(home));
        homeMenu(home, R.id.item_wallpaper);
        assertEquals(WallpaperActivity.class.getName(), TestLauncher.started(home));
        homeMenu(home, R.id.item_edit_mode);
        assertEquals(View.VISIBLE, home.tipsLayout.getVisibility());
        homeMenu(home, R.id.item_widget_visib);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VisibilityDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editModeDragsWidgetsAndSavesTheirPositions() {
        // Makes the note widget visible before Home starts, so all three widgets are shown when
        // they are dragged.
        TestLauncher.prefs().edit().putInt("infoVisibility", View.VISIBLE).commit();
        ActivityController<Home> controller = TestLauncher.startHome();
        Home home = controller.get();
        homeMenu(home, R.id.item_edit_mode);
        assertEquals(View.VISIBLE, home.tipsLayout.getVisibility());
        // Edit mode also switches the container background to the half-transparent drawable,
        // identified by its resource id.
        assertEquals(R.drawable.bg_half_transperent, shadowOf(home.container.getBackground()).getCreatedFromResId());

        // Each drag adds its offset to the widget's default margin and saves it: the clock ends at
        // clockLeftPos + 30 and clockTopPos + 50, the date at dateLeftPos - 10, and the note at
        // infoTopPos - 60.
        drag(home.clockObj, 30, 50);
        drag(home.dateObj, -10, 40);
        drag(home.infoWidget, 5, -60);
        assertEquals(AppResources.clockLeftPos + 30, position(home.clockObj).leftMargin);
        assertEquals(AppResources.clockTopPos + 50, TestLauncher.prefs().getInt("clock_top_margin", -1));
        assertEquals(AppResources.dateLeftPos - 10, TestLauncher.prefs().getInt("date_left_margin", -1));
        assertEquals(AppResources.infoTopPos - 60, TestLauncher.prefs().getInt("info_top_margin", -1));

        // Closing the tips ends edit mode, so the same drag again leaves the clock at clockLeftPos
        // + 30 rather than moving it to + 60.
        home.tipsClose.performClick();
        assertEquals(View.GONE, home.tipsLayout.getVisibility());
        drag(home.clockObj, 30, 50);
        assertEquals(AppResources.clockLeftPos + 30, position(home.clockObj).leftMargin);

        // Back also leaves edit mode: this drag is ignored and the date keeps the top margin of
        // dateTopPos + 40 from its earlier drag.
        homeMenu(home, R.id.item_edit_mode);
        home.onBackPressed();
        assertEquals(View.GONE, home.tipsLayout.getVisibility());
        drag(home.dateObj, 30, 50);
        assertEquals(AppResources.dateTopPos + 40, position(home.dateObj).topMargin);

        // A fresh Home reads the saved margins, so positions outlive the destroyed one; the note's
        // left margin still shows infoLeftPos + 5 from the first drag.
        controller.pause().stop().destroy();
        Home rebuilt = TestLauncher.startHome().get();
        assertEquals(AppResources.clockTopPos + 50, position(rebuilt.clockObj).topMargin);
        assertEquals(AppResources.infoLeftPos + 5, position(rebuilt.infoWidget).leftMargin);
    }

    @Test
    public void visibilityDialogShowsAndSavesEachWidgetsVisibility() {
        // With no visibility preferences saved, the clock and date start shown and the note and
        // dock start hidden.
        Home home = TestLauncher.startHome().get();
        homeMenu(home, R.id.item_widget_visib);
        VisibilityDialog dialog = (VisibilityDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.clockSwitch.isChecked());
        assertTrue(dialog.dateSwitch.isChecked());
        assertFalse(dialog.noteSwitch.isChecked());
        assertFalse(dialog.dockSwitch.isChecked());

        // Each switch writes its preference at once, but Home's views keep their old state until
        // the dialog is dismissed, so the clock is still visible here.
        dialog.clockSwitch.setChecked(false);
        dialog.noteSwitch.setChecked(true);
        dialog.dockSwitch.setChecked(true);
        dialog.dateSwitch.setChecked(false);
        assertEquals(View.GONE, TestLauncher.prefs().getInt("clockVisibility", -1));
        assertEquals(View.GONE, TestLauncher.prefs().getInt("dateVisibility", -1));
        assertEquals(View.VISIBLE, TestLauncher.prefs().getInt("infoVisibility", -1));
        assertEquals(View.VISIBLE, TestLauncher.prefs().getInt("dockVisibility", -1));
        assertEquals(View.VISIBLE, home.clockObj.getVisibility());

        // Dismissing, followed by idling, applies the saved values to Home's views.
        dialog.dismiss();
        TestLauncher.idle();
        assertEquals(View.GONE, home.clockObj.getVisibility());
        assertEquals(View.GONE, home.dateObj.getVisibility());
        assertEquals(View.VISIBLE, home.infoWidget.getVisibility());
        assertEquals(View.VISIBLE, home.dockFrame.getVisibility());

        homeMenu(home, R.id.item_widget_visib);
        dialog = (VisibilityDialog) ShadowDialog.getLatestDialog();
        // Turning the dock off saves INVISIBLE, not the GONE that the clock and date switches
        // save.
        dialog.dockSwitch.setChecked(false);
        assertEquals(View.INVISIBLE, TestLauncher.prefs().getInt("dockVisibility", -1));
    }

    @Test
    public void noteMenuEditsHidesAndPositionsTheNote() {
        TestLauncher.prefs().edit().putInt("infoVisibility", View.VISIBLE).commit();
        Home home = TestLauncher.startHome().get();
        // The note widget has its own long-press menu, and its edit item launches NoteActivity.
        home.infoWidget.performLongClick();
        TestLauncher.chooseMenuItem(R.id.item_edit_note);
        assertEquals(NoteActivity.class.getName(), TestLauncher.started(home));

        home.infoWidget.performLongClick();
        // The position item enters the same edit mode as the home menu, shown by the tips layout.
        TestLauncher.chooseMenuItem(R.id.item_note_position);
        assertEquals(View.VISIBLE, home.tipsLayout.getVisibility());

        // Back leaves edit mode before hiding; the hide item saves GONE and hides the widget at
        // once, with no dialog to dismiss.
        home.onBackPressed();
        home.infoWidget.performLongClick();
        TestLauncher.chooseMenuItem(R.id.item_hide_note);
        assertEquals(View.GONE, TestLauncher.prefs().getInt("infoVisibility", -1));
        assertEquals(View.GONE, home.infoWidget.getVisibility());
    }
}
