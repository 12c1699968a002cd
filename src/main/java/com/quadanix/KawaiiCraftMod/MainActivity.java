/*
 * Runs a level-picker screen that puts an interstitial ad between the user's pick and the level
 * screen, and also shows a banner ad. onCreate reads the stored ad-personalization flag and wires
 * six picks, each reachable from both a layout and a button. onResume starts ad loading whenever
 * no interstitial is held. Each load attempt, successful or not, then reveals the content and
 * requests a banner. A pick stores three values in shared fields; then either the ad's dismissal
 * or a direct call opens ImageChoiceActivity with them. The consent form from the options menu
 * rewrites the personalization flag that later ad requests read.
 */
package com.quadanix.KawaiiCraftMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    public final static String PREFS_NAME = "Uu3wmsy8glhog0zy";
    private final static String PREF_ADS_KEY = "Mb8m1fibtdnxz";

    /**
     * Set by a click handler just before showInterstitialThenLevel. They are read later, possibly
     * from an ad callback, so they must be assigned before that call.
     */
    String selectedCategory;
    String selectedTitle;
    String selectedLevel;
    /**
     * Null until a load succeeds, and null again once the ad has been shown or has failed to show.
     * onResume treats null as the signal to reload.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    /**
     * True only after the user has chosen PERSONALIZED in the consent form. With no stored value,
     * onCreate leaves it false.
     */
    private boolean personalizedAds;
    /**
     * Kept in a field because the loaded callback has to reach the built form to call show().
     */
    private ConsentForm consentForm;

    // Stores the inverse of the given choice under PREF_ADS_KEY and applies it to later
    // requests
    private void savePersonalizedConsent(boolean personalized){
        personalizedAds = personalized;
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // commit() writes synchronously, so a later onCreate that re-reads the preference sees the
        // new value.
        editor.putBoolean(PREF_ADS_KEY, !personalized).commit();
    }

    /**
     * Builds and loads the consent form. Loading is asynchronous, so the form is shown only from
     * onConsentFormLoaded.
     */
    private void showConsentForm(){
        URL privacyUrl = null;
        try {
            // If the string does not parse as a URL, privacyUrl stays null and is passed to the
            // builder as it stands.
            privacyUrl = new URL(getString(R.string.Iu7x2r1ynqt167));
        }
        catch(MalformedURLException e){
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED passes false. PERSONALIZED therefore
                        // stores false and sets personalizedAds = true, as onCreate reads it.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) savePersonalizedConsent(true); else savePersonalizedConsent(false);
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

    private void loadBannerAd(){
        AdRequest adRequest;
        final AdRequest.Builder builder = new AdRequest.Builder();
        // When personalizedAds is true the request carries no extras. Otherwise it carries the
        // AdMob "npa" = "1" network extra.
        if(personalizedAds) adRequest = builder.build(); else{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // The banner stays hidden until onAdLoaded sets it visible. A failed load leaves it in
        // whatever state it was already in.
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(){
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    /**
     * Hides the banner before leaving this screen. When an ad is held, the level screen opens from
     * that ad's dismiss or show-failure callback rather than from here.
     */
    private void showInterstitialThenLevel(){
        bannerAdView.setVisibility(View.GONE);
        if(interstitialAd != null) interstitialAd.show(MainActivity.this); else openLevelScreen();
    }

    @Override
    public void onResume(){
        super.onResume();
        // True on the first resume and on every return after an ad was shown. The loading view
        // covers the content until loadInterstitialAd reports back. MobileAds.initialize runs on
        // each such resume.
        if(interstitialAd == null){
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadInterstitialAd();
                }
            });
        }
    }

    /**
     * Builds the request the same way as loadBannerAd, with the same "npa" extra when
     * personalizedAds is false. The content is revealed and a banner requested on both success and
     * failure, so the screen never stays on the loading view after a callback.
     */
    private void loadInterstitialAd(){
        AdRequest adRequest;
        final AdRequest.Builder builder = new AdRequest.Builder();
        if(personalizedAds) adRequest = builder.build(); else{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        InterstitialAd.load(this, getString(R.string.Pla0kzovoudvvjrf), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                // Stored before the callbacks are attached, so showInterstitialThenLevel can show
                // it as soon as the content becomes visible.
                interstitialAd = loadedAd;
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The level screen opens only after the user closes the ad.
                        // showInterstitialThenLevel does not open it directly in this case.
                        openLevelScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Cleared so the next resume reloads. openLevelScreen still runs, so a
                        // failed ad does not block the pick.
                        interstitialAd = null;
                        openLevelScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // An interstitial is shown at most once. Clearing it here makes the next
                        // onResume show the loading view and fetch a new one.
                        interstitialAd = null;
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Without an ad, showInterstitialThenLevel falls through to openLevelScreen
                // directly.
                interstitialAd = null;
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                loadBannerAd();
            }
        });
    }

    /**
     * Passes the three values from the last pick under literal keys. Example: a tap on the third
     * pick sends selectedLevel "3" together with that pick's category and title strings.
     */
    private void openLevelScreen(){
        Intent intent = new Intent(MainActivity.this, ImageChoiceActivity.class);
        intent.putExtra("yijo2vwb7twk", selectedCategory);
        intent.putExtra("Nlnoz0f", selectedTitle);
        intent.putExtra("zee1rst8bz0n", selectedLevel);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.xslmbiorr5pnpyp9n, menu);
        return true;
    }

    /**
     * Two item ids are handled: one opens the consent form, the other opens the same URL string in
     * a viewer via ACTION_VIEW. Any exception from either is swallowed. Every item, handled or
     * not, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.Atpylwcr0zt1) try{
            showConsentForm();
        }
        catch(Exception e){
        }
        if(id == R.id.M3gprhn){
            Uri uri = Uri.parse(getString(R.string.Iu7x2r1ynqt167));
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            catch(Exception e){
            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout inflates with this theme.
        setTheme(R.style.Theme_lv7ripmhz4gip);
        setContentView(R.layout.activity_main);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to true, meaning non-personalized, when nothing has been stored yet.
        boolean nonPersonalized = settings.getBoolean(PREF_ADS_KEY, true);
        // personalizedAds is always the negation of the stored flag.
        if(nonPersonalized) personalizedAds = false; else personalizedAds = true;

        // The three views must be found here, before onResume, which reads contentLayout and
        // loadingLayout.
        bannerAdView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.Ancgplm1zwk1i2bbd);
        loadingLayout = findViewById(R.id.F1fcwhf5ajxctrjxo);

        // Each pick has two click targets, a layout and a button, whose handlers are identical.
        // Any change to one handler must be repeated in its twin.
        ConstraintLayout selectLevel1 = findViewById(R.id.w0miw8bks3t8f11);
        Button selectLevel1Button = findViewById(R.id.fy5outm);
        selectLevel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.M5dqnihcd8fyaniz);
                selectedTitle = getString(R.string.Urhdhvlgp);
                // Levels are passed as strings "1" to "6", not as numbers.
                selectedLevel = "1";
                showInterstitialThenLevel();
            }
        });
        selectLevel1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.M5dqnihcd8fyaniz);
                selectedTitle = getString(R.string.Urhdhvlgp);
                selectedLevel = "1";
                showInterstitialThenLevel();
            }
        });

        ConstraintLayout selectLevel2 = findViewById(R.id.w0miw8bks3t8f12);
        Button selectLevel2Button = findViewById(R.id.Bbncninmwbxsyemi);
        selectLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.Cmmukhm);
                selectedTitle = getString(R.string.Rduxkuv);
                selectedLevel = "2";
                showInterstitialThenLevel();
            }
        });
        selectLevel2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.Cmmukhm);
                selectedTitle = getString(R.string.Rduxkuv);
                selectedLevel = "2";
                showInterstitialThenLevel();
            }
        });

        ConstraintLayout selectLevel3 = findViewById(R.id.w0miw8bks3t8f13);
        Button selectLevel3Button = findViewById(R.id.zqq7d2sqap1mxj6y);
        selectLevel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.ehhyen7jlh5);
                selectedTitle = getString(R.string.n1zttz6dp5ygrzab);
                selectedLevel = "3";
                showInterstitialThenLevel();
            }
        });
        selectLevel3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.ehhyen7jlh5);
                selectedTitle = getString(R.string.n1zttz6dp5ygrzab);
                selectedLevel = "3";
                showInterstitialThenLevel();
            }
        });

        ConstraintLayout selectLevel4 = findViewById(R.id.w0miw8bks3t8f14);
        Button selectLevel4Button = findViewById(R.id.Gum2r9caxh);
        selectLevel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.Btzn3pq);
                selectedTitle = getString(R.string.mwj6dfoy);
                selectedLevel = "4";
                showInterstitialThenLevel();
            }
        });
        selectLevel4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.Btzn3pq);
                selectedTitle = getString(R.string.mwj6dfoy);
                selectedLevel = "4";
                showInterstitialThenLevel();
            }
        });

        ConstraintLayout selectLevel5 = findViewById(R.id.w0miw8bks3t8f15);
        Button selectLevel5Button = findViewById(R.id.Jf8aflakm2vmoj);
        selectLevel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.dgyznxtxpwmwvtc);
                selectedTitle = getString(R.string.ysyvrsqbgr3pzcxk);
                selectedLevel = "5";
                showInterstitialThenLevel();
            }
        });
        selectLevel5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.dgyznxtxpwmwvtc);
                selectedTitle = getString(R.string.ysyvrsqbgr3pzcxk);
                selectedLevel = "5";
                showInterstitialThenLevel();
            }
        });

        // The last pick follows the same pattern as the five above it, with level "6".
        ConstraintLayout selectLevel6 = findViewById(R.id.w0miw8bks3t8f16);
        Button selectLevel6Button = findViewById(R.id.Kdd9zhxst);
        selectLevel6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.nsrhunoegfq3oeo);
                selectedTitle = getString(R.string.minmgzeoqthlzqg3);
                selectedLevel = "6";
                showInterstitialThenLevel();
            }
        });
        selectLevel6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCategory = getString(R.string.nsrhunoegfq3oeo);
                selectedTitle = getString(R.string.minmgzeoqthlzqg3);
                selectedLevel = "6";
                showInterstitialThenLevel();
            }
        });
    }
}
