// Stand-in for the Google Mobile Ads SDK, which is not served here: just what HomeActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * The SDK's listener also has load, open and failure callbacks, but only onAdClosed exists
     * here.
     */
    public void onAdClosed() {
    }
}
