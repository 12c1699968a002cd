/*
 * Covers the consent check's other two paths at start, each opening ConsentCheckActivity directly.
 * In the first, a status already saved in ConsentInformation is reported back on the main looper,
 * and no dialog appears. In the second, the dialog is cancelled without a pick, so the form
 * reports UNKNOWN. Both paths must store the flag as true and start MainActivity.
 */
package com.quadanix.KawaiiCraftMod;

import static com.quadanix.KawaiiCraftMod.Screens.idle;
import static com.quadanix.KawaiiCraftMod.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The other outcomes of the consent check at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ConsentCheckTest {
    /**
     * This is the same preferences file the app writes to. JUnit builds a new instance for each
     * test, and Robolectric clears the file between tests.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("Uu3wmsy8glhog0zy", Context.MODE_PRIVATE);

    @Test
    public void aStoredChoiceGoesOnWithoutTheForm() {
        // This must come before open. The status is read when the app asks for an update, and the
        // answer arrives while open idles the looper.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication())
                .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        ConsentCheckActivity start = open(ConsentCheckActivity.class, new Intent());
        // Null means no AlertDialog was shown at any point in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The default is false, so only a stored true passes.
        assertTrue(prefs.getBoolean("Mb8m1fibtdnxz", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void closingTheFormWithoutAPickStoresNonPersonalized() {
        ConsentCheckActivity start = open(ConsentCheckActivity.class, new Intent());
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling goes through the form's cancel listener, which reports UNKNOWN. The test
        // expects UNKNOWN to be stored like a non-personalized pick.
        form.cancel();
        // Dialog runs its cancel listener through a posted message, so the looper has to run
        // before the result can be seen.
        idle();
        assertTrue(prefs.getBoolean("Mb8m1fibtdnxz", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
