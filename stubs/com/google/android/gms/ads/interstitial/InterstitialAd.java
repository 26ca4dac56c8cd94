// Stand-in for Google Mobile Ads' InterstitialAd. There is no ad server here, so no ad is ever
// loaded: each load reports a failure to its callback, later on the main thread, as a real load
// that finds no ad does.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        // Code 2: a network error, the ad server could not be reached.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(2, "No ad server for " + adUnitId)));
    }

    /** Never reached: no ad is loaded, so there is none to show. */
    public void show(Activity activity) {
    }
}
