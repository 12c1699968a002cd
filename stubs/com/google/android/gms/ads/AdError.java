// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this app
// calls, answering as a served ad would, without a network.
package com.google.android.gms.ads;

public class AdError {
}
