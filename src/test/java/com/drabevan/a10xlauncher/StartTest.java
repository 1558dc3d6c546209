package com.drabevan.a10xlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityOpensHomeAndFinishes() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(main.get().isFinishing());
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Home.class.getName(), started.getComponent().getClassName());

        Home home = Robolectric.buildActivity(Home.class, started).setup().get();
        assertEquals(AppResources.colors[0], AppResources.defaultThemeColor);
    }
}
