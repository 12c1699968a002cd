// Stand-in for the Consent SDK, which no registry here serves: only the members this app calls,
// keeping the consent status on this device, as no consent server is reachable.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
