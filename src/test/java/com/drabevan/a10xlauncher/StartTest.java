/*
 * Checks the launch path: MainActivity starts Home and finishes itself, and Home, built from that
 * intent with no saved preferences, shows the default theme, wallpaper and widget visibility.
 */
package com.drabevan.a10xlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity builds AppResources, opens Home and finishes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityOpensHomeWithDefaults() {
        // setup runs create, start and resume, and MainActivity must already be finishing once it
        // returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Home.class.getName(), started.getComponent().getClassName());

        // Home is built from the very intent MainActivity started.
        Home home = Robolectric.buildActivity(Home.class, started).setup().get();
        int[] colors = TestLauncher.palette();
        // Defaults: taskbar in palette colour 0, clock text in the last palette colour and
        // wallpaper b1; the note and dock are hidden, and the panel and tips are closed.
        assertEquals(colors[0], TestLauncher.background(home.taskbarLayout));
        assertEquals(colors[colors.length - 1], home.clock.getCurrentTextColor());
        assertEquals(R.drawable.b1, shadowOf(home.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, home.clockObj.getVisibility());
        assertEquals(View.VISIBLE, home.dateObj.getVisibility());
        assertEquals(View.GONE, home.infoWidget.getVisibility());
        assertEquals("Sticky Note", home.infoWidget.getText().toString());
        assertEquals(View.INVISIBLE, home.dockFrame.getVisibility());
        assertEquals(View.GONE, home.startLayout.getVisibility());
        assertEquals(View.GONE, home.tipsLayout.getVisibility());
    }
}
