/*
 * Checks the splash screen's timing on Robolectric's paused main looper. Nothing starts at once;
 * one second later MainActivity starts and the splash finishes. If the splash is paused first,
 * nothing starts.
 */
package org.ixvatec.violinpracticepartner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensMainActivityAfterOneSecondAndFinishes(){
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        assertNull(shadowOf(splash).getNextStartedActivity());

        // idleFor moves the looper's clock forward and runs whatever became due, here the delayed
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingBeforeTheTimerOpensNothing(){
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();

        controller.pause();
        // Two seconds is past the one-second delay, so the pending start must be dropped on pause,
        // not just postponed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
