/*
 * Shows one item's picture and title, runs a timed fake progress count from 0 to 100%, and then
 * passes the item's three intent extras on to LoadingScreenActivity, with full-screen and banner
 * ads around that step. onCreate reads the saved ad-consent flag and the extras, then wires two
 * buttons. Start runs a background thread that ticks the percentage through the handler. Continue
 * shows an interstitial, and its dismissal, or its absence, calls proceedToNext. onResume loads
 * the interstitial, the banner is requested once that load ends either way, and finish also passes
 * through a held interstitial before closing.
 */
package com.quadanix.KawaiiCraftMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    /**
     * True asks for personalized ads. It is set from preferences in onCreate, changed by
     * saveConsent, and read each time an ad request is built.
     */
    private boolean personalizedAds;
    private AdView bannerAd;

    String category;
    String title;
    String imageKey;
    /**
     * Chooses where proceedToNext goes: true only after a continue click, false whenever finish
     * runs, so the same ad callbacks serve both moving on and leaving.
     */
    private boolean openNextOnExit;

    private Button startButton;
    private Button continueButton;
    /**
     * Counts ticks from 0 to 100; the worker thread writes it and posts to the UI thread to show
     * it, and both the completion post and the continue click reset it to 0.
     */
    private int progress = 0;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * worker thread run on the UI thread, where views may be changed.
     */
    private final Handler handler = new Handler();
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private ConsentForm consentForm;
    /**
     * Same file name and key as in PromoMenuActivity, so a consent choice saved on either screen
     * is read by the other.
     */
    private static final String consentPrefKey = "Mb8m1fibtdnxz";
    public static final String prefsName = "Uu3wmsy8glhog0zy";
    /**
     * Null until a load succeeds, and null again once the ad is shown or fails to show; non-null
     * means an ad is ready to show once.
     */
    private InterstitialAd interstitialAd;
    /**
     * The stored value is inverted: true means non-personalized. commit writes synchronously
     * before returning.
     */
    private void saveConsent(boolean personalized) {
        personalizedAds = personalized;
        SharedPreferences consentPref = getSharedPreferences(prefsName, MODE_PRIVATE);
        consentPref.edit().putBoolean(consentPrefKey, !personalized).commit();
    }
    /**
     * If the privacy URL string does not parse, the builder receives null. Loading is
     * asynchronous, so the form is shown only from its loaded callback.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Iu7x2r1ynqt167));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, for example NON_PERSONALIZED or
                        // UNKNOWN, is saved as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsent(true);
                        } else {
                            saveConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }
    /**
     * Builds the request from personalizedAds; an "npa" value of "1" in the AdMob adapter extras
     * asks for non-personalized ads. The view becomes visible only when a banner actually loads.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }
        });
    }
    /**
     * Hides the banner first. With no ad ready it calls proceedToNext at once, so a continue click
     * never waits for an ad.
     */
    private void showInterstitial() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(LoadingActivity.this);
        } else {
            proceedToNext();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Loads only when none is held, so a ready ad is kept across pauses. After an ad is shown
        // the field is null, and coming back here fetches a new one.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // Both outcomes go on to request the banner, so the banner request always follows the
        // interstitial attempt.
        InterstitialAd.load(this, getString(R.string.Wc7hlsy), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The field is not cleared here because
                                // onAdShowedFullScreenContent already cleared it.
                                proceedToNext();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                proceedToNext();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing on show means each loaded ad is shown at most once, and
                                // the next onResume loads another.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }
    /**
     * Back and other finish calls show a held interstitial first. After it is dismissed,
     * proceedToNext sees openNextOnExit false and calls finish again. That second call reaches
     * super.finish because the ad was cleared when shown.
     */
    @Override
    public void finish() {
        openNextOnExit = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(LoadingActivity.this);
        } else {
            super.finish();
        }
    }
    /**
     * Runs after the interstitial or in its place. The extra keys must match the ones read in
     * onCreate. On that path this activity is not finished and stays on the back stack.
     */
    private void proceedToNext() {
        // For example, continue sets the flag true and the ad is dismissed, so
        // LoadingScreenActivity starts with the same category, title and image key this screen
        // received.
        if (openNextOnExit) {
            Intent nextScreen = new Intent(LoadingActivity.this, LoadingScreenActivity.class);
            nextScreen.putExtra("yijo2vwb7twk", category);
            nextScreen.putExtra("Nlnoz0f", title);
            nextScreen.putExtra("zee1rst8bz0n", imageKey);
            startActivity(nextScreen);
        } else {
            finish();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.xslmbiorr5pnpyp9n, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items return true. The second case has no return of its own and reaches the
        // final one, and any other id also returns true.
        int id = item.getItemId();
        switch (id) {
            case R.id.Atpylwcr0zt1:
                try {
                    // Exceptions from building or loading the consent form are caught and dropped.
                    showConsentForm();
                } catch (Exception e) {
                }
                return true;

            case R.id.M3gprhn:
                Uri privacyUri = Uri.parse(getString(R.string.Iu7x2r1ynqt167));
                try {
                    // If no app can open the link, the exception is swallowed and nothing happens.
                    startActivity(new Intent(Intent.ACTION_VIEW, privacyUri));
                } catch (Exception e) {
                }
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l0ibr8qozjlut);
        final SharedPreferences consentPref = getSharedPreferences(prefsName, MODE_PRIVATE);
        // Defaults to true when nothing is stored, so ads stay non-personalized until personalized
        // is chosen in the form.
        if (consentPref.getBoolean(consentPrefKey, true)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        bannerAd = findViewById(R.id.bannerAdView);
        category = getIntent().getStringExtra("yijo2vwb7twk");
        title = getIntent().getStringExtra("Nlnoz0f");
        imageKey = getIntent().getStringExtra("zee1rst8bz0n");
        ImageView imageView = findViewById(R.id.Edaeesean);
        // The drawable name is built around the image key extra; getIdentifier returns 0 when no
        // drawable has that name.
        String imageName = "onuvyy3elwkzb" + imageKey + "two";
        int resID = getResources().getIdentifier(imageName , "drawable", getPackageName());
        imageView.setImageResource(resID);
        TextView titleView = findViewById(R.id.E8iey8b9zb);
        titleView.setText(title);
        progressBar = findViewById(R.id.ljmktz9);
        percentText = findViewById(R.id.j0kdgwmcjihm);
        statusText = findViewById(R.id.Hkutctu);
        continueButton = findViewById(R.id.Kworwt6a);
        // Stays hidden until the worker posts its completion.
        continueButton.setVisibility(View.INVISIBLE);
        startButton = findViewById(R.id.Csoj1dov);

        // The process runs in a separate thread
        final Runnable progressTask = new Runnable() {
            public void run() {
                // There is a fixed 1631 ms pause before the first tick. Each of the 100 ticks then
                // sleeps 8 + n ms with n from 1 to 521, so 9 to 529 ms; if every n were 261, the
                // ticks would take 100 × 269 = 26.9 s. The loop stops early if the activity is
                // destroyed.
                SystemClock.sleep(1631);
                while (progress <100 && !isDestroyed()) {
                    Random rand = new Random();
                    int n = 1 + rand.nextInt(521);
                    progress++;
                    SystemClock.sleep(8 + n);
                    // Update the UI
                    // via the UI thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            percentText.setText(progress + "%");
                        }
                    });
                }
                // After completion, the user is allowed to proceed
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;
                        statusText.setText(getString(R.string.xqzkljimg9urdoff));
                        progressBar.setVisibility(View.INVISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        // Reset everything back to the initial state
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                startButton.setEnabled(true);

                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                openNextOnExit = true;
                showInterstitial();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stays disabled during a run so a second click cannot start a second thread; the
                // continue click enables it again.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Pivwa5sbui7));
                // Start the process
                Thread aniProcess = new Thread(progressTask);
                aniProcess.start();
            }
        });
    }
}
