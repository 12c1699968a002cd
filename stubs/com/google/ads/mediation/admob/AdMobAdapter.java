// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this app
// calls, answering as a served ad would, without a network.
package com.google.ads.mediation.admob;

/** Only a key for the network extras of an ad request. */
public final class AdMobAdapter {
}
