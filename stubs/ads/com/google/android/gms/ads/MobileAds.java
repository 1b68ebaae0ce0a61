// Stand-in for the Google Mobile Ads SDK, which is not served here: just what HomeActivity calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * This does nothing, unlike the SDK, which starts up the ads library.
     */
    public static void initialize(Context context, String appId) {
    }
}
