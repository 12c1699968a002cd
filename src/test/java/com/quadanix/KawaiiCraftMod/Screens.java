package com.quadanix.KawaiiCraftMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

/** Test helper: opens screens as the app does and follows it from one screen to the next. */
final class Screens {
    private Screens() {
    }

    static Intent levelThree() {
        return new Intent().putExtra("yijo2vwb7twk", "pack3").putExtra("Nlnoz0f", "Level 3")
                .putExtra("zee1rst8bz0n", "3");
    }

    /** Creates and resumes the screen, and lets its ad loads answer. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks, lets the interstitial close, and returns the screen that the click opened. */
    static Intent clickThrough(Activity activity, int buttonId, Class<?> expected) {
        activity.findViewById(buttonId).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the progress worker to count to 100% and show the given button. */
    static void awaitShown(Activity activity, int buttonId) throws InterruptedException {
        View button = activity.findViewById(buttonId);
        for (int i = 0; i < 500 && button.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(button.isShown());
    }

    static void assertLevelThree(Intent intent) {
        assertEquals("pack3", intent.getStringExtra("yijo2vwb7twk"));
        assertEquals("Level 3", intent.getStringExtra("Nlnoz0f"));
        assertEquals("3", intent.getStringExtra("zee1rst8bz0n"));
    }
}
