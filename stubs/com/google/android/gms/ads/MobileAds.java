// Stand-in for the ads SDK's entry point, which no registry here serves: starting it does
// nothing. Nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
