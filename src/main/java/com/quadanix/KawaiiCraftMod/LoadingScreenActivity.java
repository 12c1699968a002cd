/*
 * Runs a simulated progress screen for an item described by intent extras, with banner and
 * interstitial ads whose personalization follows the stored consent flag. onCreate loads that flag
 * into personalizedAds, fills the thumbnail and title, may show a one-time rating dialog, and
 * wires two buttons. Start runs a background thread that counts progress to 100 with random
 * pauses, posting each value to the UI through handler. Continue sets proceedToResult and shows
 * the interstitial. onResume loads the interstitial, and its load callbacks then load the banner.
 * When the interstitial is dismissed or fails to show, or none is ready, openNextScreen either
 * opens PromoMenuActivity or finishes, depending on proceedToResult.
 */
package com.quadanix.KawaiiCraftMod;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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

public class LoadingScreenActivity extends AppCompatActivity {

    // Name of shared preferences repository that stores persistent state
    public static final String PREFS_NAME = "Uu3wmsy8glhog0zy";
    // Key for storing rating shown state in shared preferences
    private static final String RATING_SHOWN_KEY = "Gp5plpdkxya";
    /**
     * A separate preference file that holds only the rating-shown flag, apart from the consent
     * store in PREFS_NAME.
     */
    public static final String RATING_PREFS_NAME = "o2v8ck1";
    // Key for storing consent preference in shared preferences
    private static final String PREF_ADS_KEY = "Mb8m1fibtdnxz";
    /**
     * Incremented by the worker thread and read by the runnables posted to handler. It is reset to
     * 0 by the final posted runnable and by the continue button.
     */
    private int progress = 0;
    private ProgressBar progressBar;
    private Button startButton, continueButton;
    private TextView percentText, statusText;
    /**
     * Set true by the continue button and false by finish. openNextScreen reads it to choose
     * between PromoMenuActivity and finishing.
     */
    private boolean proceedToResult;
    /**
     * When true, plain ad requests are sent; when false, requests carry the "npa" extra. onCreate
     * sets it to the inverse of the stored flag, and saveConsent to the inverse of the new one.
     */
    private boolean personalizedAds;
    /**
     * Created during activity construction on the main thread, so runnables posted from the worker
     * thread run on the UI thread.
     */
    private final Handler handler = new Handler();
    String titleText;
    String category;
    String imageKey;
    /**
     * Non-null only while a loaded ad is waiting to be shown. It is cleared when the ad is shown
     * or fails to show.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    private ConsentForm consentForm;

    // Saves the user's ad consent choice in shared preferences
    private void saveConsent(boolean personalized) {
        // Updating the field makes later ad loads in this activity use the new choice. Ads already
        // requested keep their original request.
        personalizedAds = personalized;
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Stored inverted, the same way as in the other two activities.
        prefs.edit().putBoolean(PREF_ADS_KEY, !personalized).commit();
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed URL leaves privacyUrl null, and the builder receives null.
            privacyUrl = new URL(getString(R.string.Iu7x2r1ynqt167));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    // Called when the consent form is dismissed and saves the user's choice
                    @Override
                    public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
                        // Save the user's consent choice in preferences
                        if (status.equals(ConsentStatus.PERSONALIZED)) {
                            // Only PERSONALIZED is saved as personalized. Any other closing status
                            // is saved as non-personalized.
                            saveConsent(true);
                        } else {
                            saveConsent(false);
                        }
                    }
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown once the load call at the end of showConsentForm
                        // completes.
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

    // Loads the banner advertisement and shows it once loaded, personalized or non-personalized
    private void loadBannerAd() {
        // Checks personalized ads setting
        AdRequest adRequest;
        // Reads the field set in onCreate or by saveConsent.
        if (personalizedAds) {
            // Plain request without restriction
            adRequest = new AdRequest.Builder().build();
        } else {
            // Requests non-personalized ads
            Bundle extras = new Bundle();
            // The extras bundle is attached through the AdMobAdapter network extras.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // Loads ad into banner view
        bannerAdView.loadAd(adRequest);
        // Sets listener to show banner when ready
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner stays hidden until a load succeeds. showInterstitial and finish hide
                // it again before a full-screen ad.
                bannerAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }
        });
    }

    private void showInterstitial() {
        // Hides the banner before the full-screen ad or before navigating away.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(LoadingScreenActivity.this);
        } else {
            // With no ad ready, navigation proceeds immediately, so the continue button never
            // waits on an ad.
            openNextScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads interstitial if not already available
        if (interstitialAd == null) {
            // onResume runs on first start and on each return, for example back from
            // PromoMenuActivity. The ad is cleared once shown, so each return starts a new load
            // and, through its callbacks, another banner load.
            loadInterstitialAd();
        }
    }

    // Loads fullscreen interstitial and then the banner advertisement based on consent
    private void loadInterstitialAd() {
        // Checks user's consent setting for personalized ads
        AdRequest interstitialRequest;
        if (personalizedAds) {
            // Plain interstitial request
            interstitialRequest = new AdRequest.Builder().build();
        } else {
            // Loads non-personalized interstitial
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            interstitialRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The ad unit ID comes from a string resource. The request built above carries the current
        // personalization choice.
        InterstitialAd.load(this, getString(R.string.Fkek0mrddcqp2d), interstitialRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clears interstitial if load fails and loads banner
                        interstitialAd = null;
                        // The banner is loaded on failure as well, so it does not depend on the
                        // interstitial succeeding.
                        loadBannerAd();
                    }
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd newInterstitialAd) {
                        // The full-screen callbacks are attached here, before showInterstitial or
                        // finish can show the ad.
                        interstitialAd = newInterstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad is on screen, so showInterstitial and
                                // finish will not show it again and onResume will load a new one.
                                interstitialAd = null;
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // After dismissal, proceedToResult decides whether
                                // PromoMenuActivity opens or the activity finishes.
                                openNextScreen();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // When the ad cannot be shown, the reference is dropped and
                                // navigation continues as if it had been dismissed.
                                interstitialAd = null;
                                openNextScreen();
                            }
                        });
                        // Loads banner after interstitial loads
                        loadBannerAd();
                    }
                });
    }

    @Override
    public void finish() {
        // Example: back with an ad loaded. proceedToResult becomes false and the ad is shown,
        // which clears interstitialAd. On dismissal, openNextScreen calls finish again, and this
        // time interstitialAd is null, so super.finish runs.
        proceedToResult = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(LoadingScreenActivity.this);
        } else {
            super.finish();
        }
    }

    // Opens the next screen when continuing, otherwise finishes activity
    private void openNextScreen() {
        // True only after the continue button was tapped and no finish has cleared it since.
        if (proceedToResult) {
            // Forwards the three extras under the same keys this activity received them with.
            Intent intent = new Intent(this, PromoMenuActivity.class);
            intent.putExtra("yijo2vwb7twk", category);
            intent.putExtra("Nlnoz0f", titleText);
            intent.putExtra("zee1rst8bz0n", imageKey);
            startActivity(intent);
        } else {
            // Calls the overridden finish, which shows a loaded interstitial before actually
            // finishing.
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
        // Consent menu item. Exceptions from building or loading the form are swallowed, and the
        // item is reported as handled.
        if (id == R.id.Atpylwcr0zt1) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
            return true;
        }
        if (id == R.id.M3gprhn) {
            // The privacy URL resource is opened with ACTION_VIEW. A failure such as having no app
            // to handle it is swallowed.
            String url = getString(R.string.Iu7x2r1ynqt167);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
        // Every item, matched or not, is reported as handled.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p7bijtixwz0bsp39);
        // Checks consent status from shared preferences
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // With no stored value the default true makes personalizedAds false, so requests carry
        // the "npa" extra until a choice is stored.
        if (prefs.getBoolean(PREF_ADS_KEY, true)) {
            // Stored choice: non-personalized ads
            personalizedAds = false;
        } else {
            // Stored choice: personalized ads
            personalizedAds = true;
        }
        // Must be assigned before onResume, because the interstitial callbacks and finish use
        // bannerAdView.
        bannerAdView = findViewById(R.id.bannerAdView);
        category = getIntent().getStringExtra("yijo2vwb7twk");
        titleText = getIntent().getStringExtra("Nlnoz0f");
        imageKey = getIntent().getStringExtra("zee1rst8bz0n");
        ImageView thumbnail = findViewById(R.id.Edaeesean);
        // Uses the same drawable naming as ImageChoiceActivity, and getIdentifier returns 0 when
        // no drawable matches.
        String imageName = "onuvyy3elwkzb" + imageKey + "one";
        int imageResourceId = getResources().getIdentifier(imageName, "drawable", getPackageName());
        thumbnail.setImageResource(imageResourceId);
        TextView tvName = findViewById(R.id.E8iey8b9zb);
        tvName.setText(titleText);
        // Seconds since the epoch, compared below with a threshold parsed from a string resource.
        long currentDate = System.currentTimeMillis() / 1000L;
        progressBar = findViewById(R.id.ljmktz9);
        percentText = findViewById(R.id.j0kdgwmcjihm);
        statusText = findViewById(R.id.Hkutctu);
        continueButton = findViewById(R.id.Kworwt6a);
        continueButton.setVisibility(View.INVISIBLE);
        startButton = findViewById(R.id.tmtof4x);
        // Shows the rating dialog once, after the configured time
        if (currentDate > Long.parseLong(getString(R.string.Mwx7ga9ofj4x9fuxo))
                && !getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).getBoolean(RATING_SHOWN_KEY, false)){
            // The dialog cannot be cancelled, so the user must press its positive button. The
            // rating chosen on the bar decides what happens next.
            try {
                AlertDialog.Builder ratingDialog = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View ratingView = inflater.inflate(R.layout.a0f9uumm, null);
                final RatingBar ratingBar = ratingView.findViewById(R.id.l5t4dwd7n);
                ratingDialog.setCancelable(false);
                ratingDialog.setTitle(getString(R.string.Lhgb5gtd));
                ratingDialog.setMessage(getString(R.string.v08meq5ed25sfxh));
                ratingDialog.setPositiveButton(getString(R.string.Aw9uo5sjr),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A rating below 4, such as 3.5, only shows a toast. A rating of 4
                                // or more opens the app's store page.
                                if (ratingBar.getRating() < 4) {
                                    Toast.makeText(LoadingScreenActivity.this,
                                            getString(R.string.bu2hwxsz), Toast.LENGTH_LONG).show();
                                } else {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                                    } catch (ActivityNotFoundException ex) {
                                        // Used when no app handles the market scheme; it opens the
                                        // same page over the web.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                    }
                                }
                            }
                        });
                ratingDialog.setView(ratingView);
                ratingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Written whether or not building the dialog succeeded, so the dialog is attempted at
            // most once while this preference is kept.
            getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(RATING_SHOWN_KEY, true).commit();
        }
        final Runnable runnable = new Runnable() {
            public void run() {
                // Fixed initial pause of 1524 ms before counting starts.
                SystemClock.sleep(1524);
                // Stops at 100, or early once the activity is destroyed. In both cases the final
                // runnable below is still posted.
                while (progress < 100 && !isDestroyed()) {
                    int randomTime;
                    Random rand = new Random();
                    progress++;
                    // nextInt(470) + 1 gives 1 to 470, so each step sleeps 10 to 479 ms. The 100
                    // steps take roughly 1 to 48 seconds after the initial pause.
                    randomTime = rand.nextInt(470) + 1;
                    SystemClock.sleep(9 + randomTime);
                    handler.post(new Runnable() {
                        public void run() {
                            // Reads progress when the runnable runs, so the shown value may
                            // already be ahead of the one reached when it was posted.
                            percentText.setText(progress + "%");
                        }
                    });
                }
                // Shows 100% even if the loop ended because the activity was destroyed, and
                // reveals the continue button.
                handler.post(new Runnable() {
                    public void run() {
                        percentText.setText("100%");
                        // Reset so the next start counts up from 0 again.
                        progress = 0;
                        statusText.setText(getString(R.string.Iqnl8xn8tp));
                        progressBar.setVisibility(View.INVISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the widgets to their pre-start state and re-enables the start button for
                // another run.
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                startButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                // Must be set before showInterstitial, because openNextScreen reads it, either
                // directly or from the ad callbacks.
                proceedToResult = true;
                showInterstitial();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while a run is in progress, so only one worker thread updates progress
                // at a time. Continue re-enables it.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.j3rwqpbhtorlxvq));
                // Each start creates a new thread around the same runnable. The thread runs the
                // blocking sleeps off the UI thread.
                Thread thread = new Thread(runnable);
                thread.start();
            }
        });
    }
}
