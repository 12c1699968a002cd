// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this app
// calls, answering as a served ad would, without a network.
package com.google.android.gms.ads;

import android.os.Bundle;

/** The targeting of one ad request: network extras by adapter class. */
public final class AdRequest {
    private final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.getBundle(adapterClass.getName());
    }

    public static final class Builder {
        private final Bundle networkExtras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new Bundle(networkExtras));
        }
    }
}
