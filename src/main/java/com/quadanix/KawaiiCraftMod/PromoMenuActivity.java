/*
 * Shows an item's picture and title with three buttons, using the same ad and consent handling as
 * LoadingActivity. The level choice button shows an interstitial, or skips it when none is loaded,
 * and then opens MainActivity. The start button launches another installed app, found by a package
 * name taken from resources, or shows a dialog when that app cannot be launched. The consent
 * button reopens the consent form. The interstitial loads in onResume, the banner is requested
 * after that load ends, and finish passes through a held interstitial before the activity closes.
 */
package com.quadanix.KawaiiCraftMod;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class PromoMenuActivity extends AppCompatActivity {

    /**
     * True asks for personalized ads. It is set from the shared preference in onCreate and changed
     * by saveConsent.
     */
    private boolean personalizedAds;
    private AdView bannerAd;

    String category;
    String title;
    String imageKey;
    /**
     * True only after a level choice click. finish resets it, so a later dismissal closes this
     * screen instead of opening MainActivity.
     */
    private boolean openNextOnExit;

    private ConsentForm consentForm;
    /**
     * Same file name and key as in LoadingActivity, so both screens share one consent choice.
     */
    private static final String consentPrefKey = "Mb8m1fibtdnxz";
    public static final String prefsName = "Uu3wmsy8glhog0zy";
    /**
     * Null until a load succeeds, and cleared again when the ad is shown or fails to show.
     */
    private InterstitialAd interstitialAd;

    /**
     * Stores the inverse: true means non-personalized, the same meaning onCreate reads back.
     * commit writes synchronously.
     */
    private void saveConsent(boolean personalized) {
        personalizedAds = personalized;
        SharedPreferences consentPref = getSharedPreferences(prefsName, MODE_PRIVATE);
        consentPref.edit().putBoolean(consentPrefKey, !personalized).commit();
    }
    /**
     * A privacy URL that fails to parse leaves null for the builder. The form is shown from its
     * loaded callback because load runs asynchronously.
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
                        // Every status other than PERSONALIZED is stored as non-personalized.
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
     * The "npa" value of "1" in the AdMob adapter extras requests non-personalized ads when
     * personalizedAds is false; the view is made visible only once a banner loads.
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
     * Hides the banner, then shows the held ad, or calls proceedToNext directly when no ad is
     * ready.
     */
    private void showInterstitial() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(PromoMenuActivity.this);
        } else {
            proceedToNext();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Keeps a ready ad across pauses and fetches a new one only after the previous one was
        // shown or never loaded.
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
        // Success and failure both request the banner, so the banner request comes after the
        // interstitial attempt.
        InterstitialAd.load(this, getString(R.string.P2yx57tkrsli0odkd), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                proceedToNext();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                proceedToNext();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing here limits each ad to one showing and lets the next
                                // onResume load another.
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
     * Leaving shows a held ad first. After dismissal, proceedToNext sees openNextOnExit false and
     * calls finish again, which reaches super.finish because the field was cleared when the ad was
     * shown.
     */
    @Override
    public void finish() {
        openNextOnExit = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(PromoMenuActivity.this);
        } else {
            super.finish();
        }
    }
    private void proceedToNext() {
        // MainActivity gets no extras, and this activity is not finished, so it stays on the back
        // stack.
        if (openNextOnExit) {
            startActivity(new Intent(this, MainActivity.class));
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
        // Both items return true, the second by reaching the final return; other ids also return
        // true.
        switch (id) {
            case R.id.Atpylwcr0zt1:
                try {
                    showConsentForm();
                } catch (Exception e) {

                }
                return true;

            case R.id.M3gprhn:
                Uri privacyUri = Uri.parse(getString(R.string.Iu7x2r1ynqt167));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, privacyUri));
                } catch (Exception e) {
                }
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jysrt172);

        final SharedPreferences consentPref = getSharedPreferences(prefsName, MODE_PRIVATE);
        // With nothing stored, the default true gives non-personalized ads.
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
        // Builds a drawable name from the image key extra; getIdentifier returns 0 when no such
        // drawable exists.
        String imageName = "onuvyy3elwkzb" + imageKey + "two";
        int resID = getResources().getIdentifier(imageName , "drawable", getPackageName());
        imageView.setImageResource(resID);
        TextView titleView = findViewById(R.id.E8iey8b9zb);
        titleView.setText(title);

        Button startButton = findViewById(R.id.A9fr7w4x5gv);
        Button levelChoiceButton = findViewById(R.id.xcrseq2hvjcix);
        Button consentButton = findViewById(R.id.Uphat2ropcabagdvv);

        // Sets the flag before showing the ad because the dismissal callback reads it to decide to
        // open MainActivity.
        levelChoiceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openNextOnExit = true;
                showInterstitial();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null when that package is not installed or
                    // has no launcher activity, which leads to the dialog branch.
                    // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.i2xqk3xpo));
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);//null pointer check in case package name was not found
                     } else {
                        // The dialog's single button only cancels it, leaving this screen as it
                        // was.
                        AlertDialog.Builder builder = new AlertDialog.Builder(PromoMenuActivity.this);
                        builder.setTitle(getString(R.string.gchpb58ot5qcrz8))
                                .setMessage(getString(R.string.Khzntsz))
                                .setPositiveButton(getString(R.string.qecxo8q0vihep), new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                       }
                                   });
                            builder.create();
                            builder.show();
                    }
                } catch (Exception e) {
                }
            }
        });
        consentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Any exception while building or loading the consent form is caught and
                    // dropped.
                    showConsentForm();
                } catch (Exception e) {

                }
            }
        });
    }
}
