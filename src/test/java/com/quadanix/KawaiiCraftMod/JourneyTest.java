/*
 * Checks each step from the level pick to the promo menu separately. Each test opens one screen
 * with the levelThree() extras, as the previous screen would pass them, and drives its buttons.
 * Screens.clickThrough asserts which activity the onward click starts, and assertLevelThree checks
 * that all three extras travel with it. The counting screens work off the main thread, so
 * Screens.awaitShown sleeps 10 ms and idles, up to 500 times, until the onward button appears.
 */
package com.quadanix.KawaiiCraftMod;

import static com.quadanix.KawaiiCraftMod.Screens.assertLevelThree;
import static com.quadanix.KawaiiCraftMod.Screens.awaitShown;
import static com.quadanix.KawaiiCraftMod.Screens.clickThrough;
import static com.quadanix.KawaiiCraftMod.Screens.levelThree;
import static com.quadanix.KawaiiCraftMod.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/** The way from a level pick to the promo menu, one screen a test, each started as the app does. */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

    @Test
    public void pickingALevelOpensItsItemScreen() {
        // The level list needs no extras, so an empty intent is enough.
        MainActivity main = open(MainActivity.class, new Intent());
        Intent next = clickThrough(main, R.id.w0miw8bks3t8f13, ImageChoiceActivity.class);
        // Button w0miw8bks3t8f13 must pass exactly the level 3 extras: pack3, "Level 3" and "3".
        assertLevelThree(next);
    }

    @Test
    public void itemScreenShowsTheLevelAndRevealsTheWayOn() {
        ImageChoiceActivity item = open(ImageChoiceActivity.class, levelThree());
        ImageView picture = item.findViewById(R.id.Edaeesean);
        // Robolectric records the resource a drawable was built from, so the picture must come
        // from onuvyy3elwkzb3one.
        assertEquals(R.drawable.onuvyy3elwkzb3one, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // The title shows the "Nlnoz0f" extra as it was passed.
        assertEquals("Level 3", ((TextView) item.findViewById(R.id.E8iey8b9zb)).getText().toString());
        View second = item.findViewById(R.id.Mfttjysr8nyku0ej);
        // The onward button stays hidden until Jy3gg2dtqzndmeyy is clicked, and that click also
        // hides the clicked button itself.
        assertFalse(second.isShown());

        item.findViewById(R.id.Jy3gg2dtqzndmeyy).performClick();
        assertEquals(View.GONE, item.findViewById(R.id.Jy3gg2dtqzndmeyy).getVisibility());
        assertTrue(second.isShown());
        assertLevelThree(clickThrough(item, R.id.Mfttjysr8nyku0ej, PackageDownloadActivity.class));
    }

    @Test
    public void downloadCopiesTheLevelPackageThenPlayOpensLoading() throws Exception {
        PackageDownloadActivity download = open(PackageDownloadActivity.class, levelThree());
        download.findViewById(R.id.Yoeem6vgbd).performClick();
        awaitShown(download, R.id.Kworwt6a);
        // The progress text must read exactly 100% once the copy is done.
        assertEquals("100%", ((TextView) download.findViewById(R.id.j0kdgwmcjihm)).getText().toString());
        // The copy lands in the app's private files under the "yijo2vwb7twk" extra, pack3, and
        // must match this text byte for byte, trailing newline included.
        try (FileInputStream copy = download.openFileInput("pack3")) {
            assertEquals("Placeholder package for level 3.\n",
                    new String(copy.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertLevelThree(clickThrough(download, R.id.Kworwt6a, LoadingActivity.class));
    }

    @Test
    public void loadingCountsThenContinueOpensTheLoadingScreen() throws Exception {
        LoadingActivity loading = open(LoadingActivity.class, levelThree());
        loading.findViewById(R.id.Csoj1dov).performClick();
        awaitShown(loading, R.id.Kworwt6a);
        assertLevelThree(clickThrough(loading, R.id.Kworwt6a, LoadingScreenActivity.class));
    }

    @Test
    public void loadingScreenCountsThenContinueOpensThePromoMenu() throws Exception {
        LoadingScreenActivity screen = open(LoadingScreenActivity.class, levelThree());
        screen.findViewById(R.id.tmtof4x).performClick();
        awaitShown(screen, R.id.Kworwt6a);
        // When the count ends, the status text is replaced by string Iqnl8xn8tp.
        assertEquals(screen.getString(R.string.Iqnl8xn8tp),
                ((TextView) screen.findViewById(R.id.Hkutctu)).getText().toString());
        assertLevelThree(clickThrough(screen, R.id.Kworwt6a, PromoMenuActivity.class));
    }
}
