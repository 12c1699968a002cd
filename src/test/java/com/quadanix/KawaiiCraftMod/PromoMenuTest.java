/*
 * Checks PromoMenuActivity's two buttons. A9fr7w4x5gv launches the app whose package is string
 * i2xqk3xpo, or shows a message dialog when that package has no launcher. xcrseq2hvjcix returns to
 * the level list through Screens.clickThrough.
 */
package com.quadanix.KawaiiCraftMod;

import static com.quadanix.KawaiiCraftMod.Screens.clickThrough;
import static com.quadanix.KawaiiCraftMod.Screens.idle;
import static com.quadanix.KawaiiCraftMod.Screens.levelThree;
import static com.quadanix.KawaiiCraftMod.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromoMenuTest {

    @Test
    public void otherAppButtonLaunchesTheAppOrSaysItIsMissing() throws Exception {
        PromoMenuActivity promo = open(PromoMenuActivity.class, levelThree());
        promo.findViewById(R.id.A9fr7w4x5gv).performClick();
        // Nothing is registered for the other package yet, so no activity may start.
        assertNull(shadowOf(promo).getNextStartedActivity());
        // The screen uses an androidx dialog, so the test finds it through ShadowDialog, which
        // tracks any Dialog.
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(promo.getString(R.string.Khzntsz),
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissal goes through the looper, so the test idles before checking it.
        idle();
        assertFalse(info.isShowing());

        String other = promo.getString(R.string.i2xqk3xpo);
        ComponentName launcher = new ComponentName(other, other + ".Start");
        // The ".Start" class is only a name made up by the test. Registering it with a
        // MAIN/LAUNCHER filter gives the package manager a launcher for that package.
        shadowOf(promo.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(promo.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        promo.findViewById(R.id.A9fr7w4x5gv).performClick();
        Intent launched = shadowOf(promo).getNextStartedActivity();
        assertEquals(launcher, launched.getComponent());
        // A launch into another app's task needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void levelsButtonOpensTheLevelChoiceAfterTheInterstitial() {
        PromoMenuActivity promo = open(PromoMenuActivity.class, levelThree());
        // clickThrough idles so the interstitial can close before the started intent is read.
        clickThrough(promo, R.id.xcrseq2hvjcix, MainActivity.class);
    }
}
