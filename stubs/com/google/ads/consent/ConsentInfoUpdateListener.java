// Stand-in for the Consent SDK, which no registry here serves: only the members this app calls,
// keeping the consent status on this device, as no consent server is reachable.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
