// Stand-in for the AdMob ad service (com.google.android.gms.ads), not the real SDK: a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
