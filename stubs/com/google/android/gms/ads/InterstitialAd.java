// Stand-in for the ads SDK's full-screen ad, which no registry here serves: it takes the unit
// id and request and shows nothing. Nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Can be called again; the SDK throws.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
