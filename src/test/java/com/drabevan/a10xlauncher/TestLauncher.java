package com.drabevan.a10xlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.function.BooleanSupplier;

/** Test helper: installs launchable apps and opens Home the way the app does, from MainActivity. */
final class TestLauncher {
    private TestLauncher() {
    }

    /** Installs a package with one MAIN/LAUNCHER activity labelled label. */
    static void installApp(String label, String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** Launches MainActivity, then Home from the intent it started, and waits for the app list. */
    static ActivityController<Home> startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent home = shadowOf(main).getNextStartedActivity();
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, home).setup();
        finishLoading(controller.get());
        return controller;
    }

    /** The class name of the next activity this one started. */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lets Home's background app-list load finish and its results reach the main thread. */
    static void finishLoading(Home home) {
        idle();
        idleUntil(() -> !home.isRunning);
        idle();
    }

    /** Runs the main thread until done holds, giving background threads time between passes. */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Runs what the main thread has queued, layout passes (and so RecyclerView binding) included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's own preferences, to seed saved settings before a screen opens. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("10xlauncher", 0);
    }

    /** A size in sp, in pixels on this screen. */
    static float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    /** The colour of a view's plain colour background. */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The palette, R.array.colors. */
    static int[] palette() {
        return RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.colors);
    }

    /** Chooses the item with this id in the popup menu shown last. */
    static void chooseMenuItem(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(id);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    /** Taps the swatch at this palette index in the colour dialog shown last, then OK. */
    static void pickColour(int index) {
        ColorDialog dialog = (ColorDialog) ShadowDialog.getLatestDialog();
        dialog.recyclerView.scrollToPosition(index);
        idle();
        dialog.recyclerView.findViewHolderForAdapterPosition(index).itemView.performClick();
        dialog.ok.performClick();
        idle();
    }
}
