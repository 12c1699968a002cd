/*
 * Shows a thumbnail and title for an item described by three intent extras. A two-step pair of
 * buttons then leads to PackageDownloadActivity, which receives the same extras unchanged. The
 * options menu can reopen the consent form or open the privacy URL. The form result goes to the
 * preference store shared with ConsentCheckActivity and LoadingScreenActivity. Unlike the startup
 * screen, closing the form here only saves the choice and leaves the user on this screen.
 */
package com.quadanix.KawaiiCraftMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageChoiceActivity extends AppCompatActivity {
    public static final String PREFS_NAME = "Uu3wmsy8glhog0zy";
    // Key for saving user ads consent preference
    private static final String PREF_ADS_KEY = "Mb8m1fibtdnxz";
    /**
     * The click handlers swap these two: the first hides itself and reveals the second, and the
     * second restores the first before navigating.
     */
    private Button firstButton, secondButton;
    /**
     * These three extras are read in onCreate and passed on unchanged under the same keys.
     */
    String titleText;
    String category;
    String imageKey;
    private ConsentForm consentForm;

    // Saves user consent choice to preferences
    private void saveConsent(boolean personalized) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Stored inverted, so personalized=true writes false. LoadingScreenActivity reads this key
        // back in onCreate.
        settings.edit().putBoolean(PREF_ADS_KEY, !personalized).commit();
    }

    // Displays consent form and saves user preference when closed
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed URL leaves privacyUrl null, and the builder receives null.
            privacyUrl = new URL(getString(R.string.Iu7x2r1ynqt167));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
                        // Only PERSONALIZED is saved as personalized. Every other status closing
                        // the form is saved as non-personalized.
                        if (status.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsent(true);
                        } else {
                            saveConsent(false);
                        }
                    }
                    @Override
                    public void onConsentFormLoaded() {
                        // The form can only be shown once loading completes. The load call at the
                        // end of showConsentForm triggers this.
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                    @Override
                    public void onConsentFormOpened() {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.xslmbiorr5pnpyp9n, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Consent menu item. Any exception from building or loading the form is swallowed, and the
        // item is still reported as handled.
        if (id == R.id.Atpylwcr0zt1) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
            return true;
        }
        if (id == R.id.M3gprhn) {
            // The same string resource used as the consent form's privacy URL is opened with
            // ACTION_VIEW. A failure such as having no app to handle it is swallowed.
            String url = getString(R.string.Iu7x2r1ynqt167);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
        // Returns true for every item, including unmatched ones, so none reaches the superclass
        // handler.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qnwlymfc56j);
        category = getIntent().getStringExtra("yijo2vwb7twk");
        titleText = getIntent().getStringExtra("Nlnoz0f");
        imageKey = getIntent().getStringExtra("zee1rst8bz0n");
        firstButton = findViewById(R.id.Jy3gg2dtqzndmeyy);
        secondButton = findViewById(R.id.Mfttjysr8nyku0ej);
        ImageView thumbnail = findViewById(R.id.Edaeesean);
        // The drawable name is a fixed prefix, the key and a fixed suffix; a key of "7" gives
        // "onuvyy3elwkzb7one". getIdentifier returns 0 when no drawable has that name.
        String imageName = "onuvyy3elwkzb" + imageKey + "one";
        int imageResourceId = getResources().getIdentifier(imageName, "drawable", getPackageName());
        thumbnail.setImageResource(imageResourceId);
        TextView tvName = findViewById(R.id.E8iey8b9zb);
        tvName.setText(titleText);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled first so repeat taps are ignored. The three sleeps that
                // follow add up to 431 ms (77 + 77 + 277) before the buttons swap.
                firstButton.setEnabled(false);
                SystemClock.sleep(77);
                firstButton.setVisibility(View.INVISIBLE);
                SystemClock.sleep(77);
                SystemClock.sleep(277);
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.VISIBLE);
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are restored to their starting state before navigating, so returning
                // to this screen shows the first button again, enabled.
                secondButton.setVisibility(View.GONE);
                firstButton.setVisibility(View.VISIBLE);
                firstButton.setEnabled(true);
                // Forwards the three extras under the same keys this activity received them with.
                Intent i = new Intent(ImageChoiceActivity.this, PackageDownloadActivity.class);
                i.putExtra("yijo2vwb7twk", category);
                i.putExtra("Nlnoz0f", titleText);
                i.putExtra("zee1rst8bz0n", imageKey);
                startActivity(i);
            }
        });
    }
}
