/*
 * Checks behaviour shared by the screens after the consent check. Each loop opens every screen
 * with the levelThree() extras through Screens.open, which idles the main looper so the posted ad
 * loads have answered. The tests cover the options menu's ad-choice and privacy items, finish()
 * waiting for the held interstitial, and whether banner requests carry the AdMobAdapter extras.
 * Assertion messages carry the screen's class name, so a failure names the screen.
 */
package com.quadanix.KawaiiCraftMod;

import static com.quadanix.KawaiiCraftMod.Screens.idle;
import static com.quadanix.KawaiiCraftMod.Screens.levelThree;
import static com.quadanix.KawaiiCraftMod.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** What every screen after the consent check shares: its options menu and its exit interstitial. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {

    @Test
    public void optionsMenuChangesTheAdChoiceAndOpensThePrivacyPolicy() {
        Class<?>[] screens = {MainActivity.class, ImageChoiceActivity.class,
                PackageDownloadActivity.class, LoadingActivity.class, LoadingScreenActivity.class,
                PromoMenuActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = open(screens[i].asSubclass(Activity.class), levelThree());
            RoboMenu menu = new RoboMenu(screen);
            // Calling onCreateOptionsMenu on a RoboMenu only shows that the item is inflated. The
            // clicks below go through the activity's own menu handling.
            screen.onCreateOptionsMenu(menu);
            assertNotNull(menu.findItem(R.id.Atpylwcr0zt1));

            shadowOf(screen).clickMenuItem(R.id.Atpylwcr0zt1);
            idle();
            // The pick alternates by index. MainActivity (i=0) picks non-personalized at item 1,
            // ImageChoiceActivity (i=1) picks personalized at item 0, and so on. The preferences
            // carry over between screens in this loop, so each screen must change the stored
            // value, and a screen that ignores the click fails.
            boolean nonPersonalized = i % 2 == 0;
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(nonPersonalized ? 1 : 0);
            SharedPreferences prefs = screen.getSharedPreferences("Uu3wmsy8glhog0zy", Context.MODE_PRIVATE);
            // The default is the opposite of the expected value, so a missing key also fails.
            assertEquals(screens[i].getName(), nonPersonalized, prefs.getBoolean("Mb8m1fibtdnxz", !nonPersonalized));

            shadowOf(screen).clickMenuItem(R.id.M3gprhn);
            Intent privacy = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, privacy.getAction());
            // The privacy item has to view exactly the URI in string resource Iu7x2r1ynqt167.
            assertEquals(Uri.parse(screen.getString(R.string.Iu7x2r1ynqt167)), privacy.getData());
        }
    }

    @Test
    public void finishShowsTheHeldInterstitialBeforeClosing() {
        Class<?>[] screens = {PackageDownloadActivity.class, LoadingActivity.class,
                LoadingScreenActivity.class, PromoMenuActivity.class};
        for (Class<?> type : screens) {
            Activity screen = open(type.asSubclass(Activity.class), levelThree());
            screen.finish();
            // Right after finish() the screen is still not finishing, so the call is held back
            // until the interstitial answers on the looper.
            assertFalse(type.getName(), screen.isFinishing());
            idle();
            assertTrue(type.getName(), screen.isFinishing());
            // The interstitial must close the screen without starting any other activity.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void finishClosesWhenTheHeldInterstitialFailsToShow() {
        Class<?>[] screens = {PackageDownloadActivity.class, LoadingActivity.class,
                LoadingScreenActivity.class, PromoMenuActivity.class};
        for (Class<?> type : screens) {
            // The activity is built here rather than through open, because the controller is
            // needed to pause it.
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(type.asSubclass(Activity.class), levelThree()).setup();
            idle();
            Activity screen = controller.pause().get(); // in the background the ad fails to show
            screen.finish();
            // Queued tasks run one at a time, at most ten, and the loop stops once the screen is
            // finishing. A screen that never closes then fails the assertion instead of hanging.
            for (int i = 0; i < 10 && !screen.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(type.getName(), screen.isFinishing());
        }
    }

    @Test
    public void adRequestsAreNonPersonalizedUntilChosenAndFollowANewChoiceAtOnce() {
        Class<?>[] screens = {MainActivity.class, PackageDownloadActivity.class,
                LoadingActivity.class, LoadingScreenActivity.class, PromoMenuActivity.class};
        // The buttons line up with screens by index. Each one is clicked after the personalized
        // pick, for example w0miw8bks3t8f13 on MainActivity and Kworwt6a on the three counting
        // screens.
        int[] onward = {R.id.w0miw8bks3t8f13, R.id.Kworwt6a, R.id.Kworwt6a, R.id.Kworwt6a,
                R.id.xcrseq2hvjcix};
        for (int i = 0; i < screens.length; i++) {
            String name = screens[i].getName();
            // Clearing the file before each screen means its first banner request is made with no
            // choice stored. commit writes at once, before the activity reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("Uu3wmsy8glhog0zy", Context.MODE_PRIVATE)
                    .edit().clear().commit();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    screens[i].asSubclass(Activity.class), levelThree()).setup();
            idle();
            Activity screen = controller.get();
            AdView banner = screen.findViewById(R.id.bannerAdView);
            // With no choice stored, the request has to carry an AdMobAdapter extras bundle.
            assertNotNull(name, banner.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class));

            shadowOf(screen).clickMenuItem(R.id.Atpylwcr0zt1);
            idle();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // personalized
            // The click leaves the screen, and pausing then resuming brings it back so it loads
            // again. The same banner view reports its latest request, which must now have no
            // AdMobAdapter bundle.
            screen.findViewById(onward[i]).performClick();
            idle();
            controller.pause().resume();
            idle();
            assertNull(name, banner.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        }
    }
}
