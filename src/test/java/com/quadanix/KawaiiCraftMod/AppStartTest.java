/*
 * Starts the app the way a launcher does and follows it through its first run. The start activity
 * is whatever the manifest names as the launcher, not a class named in the test. A fresh test run
 * has no stored consent, so the consent dialog must appear. Picking its first item stores the flag
 * as false, finishes the start screen and hands a MainActivity intent on. That intent is then
 * opened to check which views the level list shows and hides.
 */
package com.quadanix.KawaiiCraftMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start: the manifest's launcher settles consent on a first start and opens the levels. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherAsksForConsentThenShowsTheSixLevels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves this intent from the manifest's launcher entry, and the
        // class is loaded by name, so the test follows the manifest if the launcher changes.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Screens.open(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);

        // This dialog can only be there because nothing stored a choice yet; Robolectric begins
        // each test with empty preferences.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        shadowOf(form).clickOnItem(0); // personalized
        // The default is true, so a missing key fails; only a stored false passes.
        assertFalse(context.getSharedPreferences("Uu3wmsy8glhog0zy", Context.MODE_PRIVATE).getBoolean("Mb8m1fibtdnxz", true));
        // No idle is needed: the pick finishes the screen within the click itself.
        assertTrue(start.isFinishing());

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Screens.open(MainActivity.class, next);
        assertEquals(View.GONE, main.findViewById(R.id.F1fcwhf5ajxctrjxo).getVisibility());
        for (int id : new int[] {R.id.fy5outm, R.id.Bbncninmwbxsyemi, R.id.zqq7d2sqap1mxj6y,
                R.id.Gum2r9caxh, R.id.Jf8aflakm2vmoj, R.id.Kdd9zhxst}) {
            // isShown also needs every parent to be visible, so this checks more than each
            // button's own visibility.
            assertTrue(main.findViewById(id).isShown());
        }
    }
}
