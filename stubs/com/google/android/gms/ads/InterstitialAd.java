/*
 * Stand-in for the ad SDK's InterstitialAd, which no registry here serves (see README). It
 * reaches no ad server and shows no ad: loadAd reports onAdLoaded on the main thread, and show
 * reports onAdOpened, then onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener = new AdListener() {
    };

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This always reports a load and never onAdFailedToLoad, while the real SDK fetches over the
     * network and may report failure.
     */
    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdLoaded();
            }
        });
    }

    /**
     * This opens and closes at once, while the real ad stays up until the user dismisses it.
     */
    public void show() {
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
