/*
 * Shows one package's image and title and copies that package's bundled asset into the app's
 * private files when the download button is pressed. At the same time a background thread counts a
 * percentage up to 100, and the play button is then revealed. The play button and every call to
 * finish() go through a cached interstitial ad when one exists. The ad's dismissal or failure
 * calls openNextScreen, which reads startAfterAd to choose between launching LoadingActivity and
 * closing. Every ad request is non-personalized unless the stored preference, which the consent
 * form can change, says otherwise.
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class PackageDownloadActivity extends AppCompatActivity {

    String packageCode;
    String title;
    String outputFileName;

    /**
     * Read from preferences in onCreate and changed by the consent form; when false, each ad
     * request carries the "npa" extra.
     */
    private boolean personalizedAds;
    /**
     * Set true by the play button and false by finish(); openNextScreen reads it after an ad
     * closes.
     */
    private boolean startAfterAd;

    public static final String PREFS_NAME = "Uu3wmsy8glhog0zy";
    private static final String PREF_ADS_KEY = "Mb8m1fibtdnxz";

    /**
     * Incremented on the progress thread and read by runnables posted to the main thread. The
     * final runnable and the play button reset it to 0.
     */
    private int progress = 0;

    private ProgressBar progressBar;
    private TextView progressText;
    private TextView statusText;
    private Button downloadButton;
    private Button playButton;

    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper; the
     * progress thread uses it for every view update.
     */
    private final Handler handler = new Handler();

    // The stored flag is true when the user declined personalized ads
    private void savePersonalizedAdsChoice(boolean personalized) {
        // The field is set first so later ad loads use the new choice without rereading
        // preferences; commit() writes synchronously.
        personalizedAds = personalized;
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        preferences.edit().putBoolean(PREF_ADS_KEY, !personalized).commit();
    }

    private void showConsentForm() {
        // Stays null if the resource is not a valid URL, and the builder then receives null.
        URL privacyUrl = null;

        try {
            privacyUrl = new URL(getString(R.string.Iu7x2r1ynqt167));
        } catch (MalformedURLException ignored) {
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Any status other than PERSONALIZED is saved as non-personalized; for example,
                // NON_PERSONALIZED leads to savePersonalizedAdsChoice(false), which stores true.
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    savePersonalizedAdsChoice(true);
                } else {
                    savePersonalizedAdsChoice(false);
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
            }

            @Override
            public void onConsentFormLoaded() {
                // The form is shown only once the load started below completes; consentForm must
                // already be assigned, because this callback reads the field.
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened() {
            }

        }).withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The value "1" for "npa" is how the AdMob adapter marks a request as
            // non-personalized.
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner stays hidden until an ad arrives, and a failed load leaves it hidden.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    private void showInterstitial() {
        // Hidden before either the full-screen ad or the next screen is shown.
        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {
            interstitialAd.show(PackageDownloadActivity.this);
        } else {
            // With no cached ad, the flow goes straight to the same step an ad's dismissal would
            // reach.
            openNextScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The field is cleared once an ad is shown, so returning to this screen afterwards
        // triggers a fresh load.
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

            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        InterstitialAd.load(this, getString(R.string.Crugn0g), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
                // The banner loads after the interstitial attempt whether it failed or succeeded.
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared when shown so each ad is used once and the next finish() reaches
                        // super.finish().
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        openNextScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        openNextScreen();
                    }
                });

                loadBannerAd();
            }
        });
    }

    @Override
    public void finish() {
        // Trace: finish() shows the ad, the show callback clears the field, dismissal calls
        // openNextScreen, startAfterAd is false, finish() runs again and now calls super.finish().
        startAfterAd = false;

        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {
            interstitialAd.show(PackageDownloadActivity.this);
        } else {
            super.finish();
        }
    }

    private void openNextScreen() {
        if (startAfterAd) {
            Intent intent = new Intent(PackageDownloadActivity.this, LoadingActivity.class);

            // The same keys onCreate reads are used here, so LoadingActivity receives the three
            // values this screen was given.
            intent.putExtra("yijo2vwb7twk", outputFileName);
            intent.putExtra("Nlnoz0f", title);
            intent.putExtra("zee1rst8bz0n", packageCode);

            startActivity(intent);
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
        int id = item.getItemId();

        // One item shows the consent form and the other opens the privacy URL. Exceptions from
        // either are swallowed, and returning true marks every item as handled.
        if (id == R.id.Atpylwcr0zt1) {
            try {
                showConsentForm();
            } catch (Exception ignored) {
            }
        } else if (id == R.id.M3gprhn) {
            Uri uri = Uri.parse(getString(R.string.Iu7x2r1ynqt167));

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ignored) {
            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oijtyxfpj);

        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key defaults to true, so before any choice is made, ads are requested as
        // non-personalized.
        if (preferences.getBoolean(PREF_ADS_KEY, true)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        bannerAdView = findViewById(R.id.bannerAdView);

        outputFileName = getIntent().getStringExtra("yijo2vwb7twk");
        title = getIntent().getStringExtra("Nlnoz0f");
        packageCode = getIntent().getStringExtra("zee1rst8bz0n");

        ImageView packageImage = findViewById(R.id.Edaeesean);
        String imageName = "onuvyy3elwkzb" + packageCode + "one";
        // getIdentifier returns 0 when no drawable has the composed name.
        int imageResourceId = getResources().getIdentifier(imageName, "drawable", getPackageName());
        packageImage.setImageResource(imageResourceId);

        TextView titleText = findViewById(R.id.E8iey8b9zb);
        titleText.setText(title);

        progressBar = findViewById(R.id.ljmktz9);
        progressText = findViewById(R.id.j0kdgwmcjihm);
        statusText = findViewById(R.id.Hkutctu);
        playButton = findViewById(R.id.Kworwt6a);
        // Hidden until the progress run posts its final update.
        playButton.setVisibility(View.INVISIBLE);
        downloadButton = findViewById(R.id.Yoeem6vgbd);

        // Advances the displayed percentage with random delays
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1725);
                // Stops at 100, or early once the activity is destroyed, so the thread does not
                // outlive the screen.
                while (progress < 100 && !isDestroyed()) {
                    Random r = new Random();
                    progress++;
                    // nextInt(563) gives 0 to 562, so each step waits 9 to 571 ms. After the
                    // initial 1725 ms, 100 steps take about 0.9 to 57 seconds more.
                    SystemClock.sleep(r.nextInt(563) + 1 + 8);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This reads progress when it runs on the main thread, so it may show
                            // a later value than the step that posted it.
                            progressText.setText(progress + "%");
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText("100%");
                        // The counter is reset so the next download starts counting from 0.
                        progress = 0;
                        statusText.setText(getString(R.string.naplcj8ogydw));
                        progressBar.setVisibility(View.INVISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                progressText.setText("");
                downloadButton.setEnabled(true);
                progress = 0;
                progressText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);

                // Must be set before showInterstitial so the path after the ad launches
                // LoadingActivity instead of finishing.
                startAfterAd = true;
                showInterstitial();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until play is pressed, so a single progress thread runs at a time.
                downloadButton.setEnabled(false);
                playButton.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.qc8fylme));

                // The copy below runs on the clicking thread; the percentage advances on its own
                // timing, not from bytes copied.
                Thread thread = new Thread(progressRunnable);
                thread.start();
                // Copies the bundled package from assets into private storage
                try (InputStream in = getAssets().open("packages/" + packageCode + getString(R.string.zusncwazb9y))) {
                    // MODE_PRIVATE replaces any existing file with this name.
                    try (FileOutputStream out = openFileOutput(outputFileName, MODE_PRIVATE)) {
                        byte[] buffer = new byte[1024];
                        int length;

                        while ((length = in.read(buffer)) > 0) out.write(buffer, 0, length);
                    }
                } catch (IOException e) {
                    // Only logged: the progress thread still completes and the play button still
                    // appears.
                    e.printStackTrace();
                }
            }
        });
    }
}
