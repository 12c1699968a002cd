/*
 * Checks the rating dialog that LoadingScreenActivity shows when it opens. rate() opens a new
 * screen, sets the stars on RatingBar l5t4dwd7n and presses the positive button. Three stars only
 * shows a toast, and the dialog does not return on a later open. Four or five stars open the store
 * listing by market URI, or the web page when the market URI cannot be started.
 */
package com.quadanix.KawaiiCraftMod;

import static com.quadanix.KawaiiCraftMod.Screens.idle;
import static com.quadanix.KawaiiCraftMod.Screens.levelThree;
import static com.quadanix.KawaiiCraftMod.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /**
     * The latest dialog is taken to be the rating dialog, so this only works while that dialog is
     * still shown on open.
     */
    private static LoadingScreenActivity rate(float stars) {
        LoadingScreenActivity screen = open(LoadingScreenActivity.class, levelThree());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.l5t4dwd7n)).setRating(stars);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return screen;
    }

    @Test
    public void lowRatingThanksOnceAndOpensNothing() {
        LoadingScreenActivity screen = rate(3);
        // The toast must be string bu2hwxsz, and nothing may start.
        assertEquals(screen.getString(R.string.bu2hwxsz), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        open(LoadingScreenActivity.class, levelThree());
        // getShownDialogs counts every dialog in the test. Still one after a second open means the
        // stored answer kept the dialog away.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void highRatingOpensTheStoreListingOrItsWebPage() {
        String id = "?id=com.quadanix.KawaiiCraftMod";
        LoadingScreenActivity screen = rate(4);
        // The listing id is the app's package name.
        assertEquals(Uri.parse("market://details" + id), shadowOf(screen).getNextStartedActivity().getData());

        // From here on, starting an intent that nothing resolves throws. The market URI has no
        // handler registered, so the test expects the web URI, which has one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details" + id));
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // Clearing this file lets the next open show the rating dialog again after the four-star
        // answer.
        RuntimeEnvironment.getApplication().getSharedPreferences("o2v8ck1", Context.MODE_PRIVATE).edit().clear().commit();
        screen = rate(5);
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }
}
