/*
 * Decides at startup whether ads should be personalized, saves that choice and hands over to
 * MainActivity. onCreate calls checkConsent, which asks the consent SDK for the user's status.
 * Users outside the EEA are saved as personalized. Inside it, a known status is saved directly and
 * an unknown one opens the consent form. A failed status update or a form error falls back to
 * non-personalized. Each of these outcomes ends in saveConsentAndContinue.
 */
package com.quadanix.KawaiiCraftMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentCheckActivity extends AppCompatActivity {

    /**
     * The same file name is declared in ImageChoiceActivity and LoadingScreenActivity, so all
     * three read and write one preference store.
     */
    public static final String PREFS_NAME = "Uu3wmsy8glhog0zy";
    /**
     * The flag is stored inverted: true means non-personalized ads and false means personalized.
     */
    private static final String PREF_ADS_KEY = "Mb8m1fibtdnxz";
    private ConsentForm consentForm;

    /**
     * Writes !personalized, so a call with true stores false. commit writes synchronously, so
     * MainActivity reads the new value. finish removes this screen from the back stack.
     */
    private void saveConsentAndContinue(boolean personalized) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putBoolean(PREF_ADS_KEY, !personalized).commit();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void checkConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // One-element array holding the publisher ID from a string resource.
        String[] publisherIds = {getString(R.string.Rk0wxgcusfb)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Uses getBaseContext because inside the anonymous listener `this` is the
                // listener, not the activity.
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
                // True when the user is in the EEA or the location is unknown. Only then can the
                // form be needed.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            saveConsentAndContinue(true);
                            break;
                        case NON_PERSONALIZED:
                            saveConsentAndContinue(false);
                            break;
                        case UNKNOWN:
                            showConsentForm();
                            break;
                        // Any other status matches no case, so nothing is saved and no next screen
                        // is started.
                        default:
                            break;
                    }
                } else {
                    saveConsentAndContinue(true);
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // When the status cannot be fetched, the choice falls back to non-personalized and
                // the app continues.
                saveConsentAndContinue(false);
            }
        });
    }

    private void showConsentForm() {
        // If the resource is not a valid URL, privacyUrl stays null and is passed to the builder
        // as is.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Iu7x2r1ynqt167));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        saveConsentAndContinue(false);
                    }
                    @Override
                    public void onConsentFormClosed(ConsentStatus status, Boolean personalized) {
                        // Only PERSONALIZED counts as personalized. NON_PERSONALIZED, UNKNOWN and
                        // any other status are saved as non-personalized.
                        if (status.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentAndContinue(true);
                        } else {
                            saveConsentAndContinue(false);
                        }
                    }
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only after load at the end of showConsentForm
                        // completes.
                        consentForm.show();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e5taxvpj5moq6olro);
        // Runs after setContentView, so the layout is visible while the status request is pending.
        checkConsent();
    }
}
