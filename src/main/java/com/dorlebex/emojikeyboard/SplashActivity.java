/*
 * Shows a splash screen while trying to load and display an interstitial ad, then opens
 * MainActivity. Three timers race: without a network MainActivity opens after 3 seconds; with one,
 * an ad request goes out after 1 second; after 10 seconds MainActivity opens unless an ad has
 * loaded. Closing the ad or failing to load it also opens MainActivity. openMainActivity returns
 * early once the activity is finishing, so only the first path to reach it starts MainActivity.
 */
package com.dorlebex.emojikeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorlebex.emojikeyboard.util.AppLog;
import com.dorlebex.emojikeyboard.util.NetworkUtils;

public class SplashActivity extends Activity  {

    private InterstitialAd interstitialAd;
    private long  splashDelay = 3000;
    private long maxTimeout = 10000;
    private long networkDelay = 1000;
    /**
     * Set on load so the 10-second timeout stands aside and the ad's close callback opens
     * MainActivity instead.
     */
    private boolean adLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_splash));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AppLog.log("onAdClosed ");
                EKApp.getInstance().logEvent("SplashAd onAdClosed");

                openMainActivity();
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                AppLog.log("onAdFailedToLoad ");
                EKApp.getInstance().logEvent("SplashAd onAdFailedToLoad");
                openMainActivity();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AppLog.log("onAdLeftApplication");
                EKApp.getInstance().logEvent("SplashAd onAdClick");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AppLog.log("onAdLoaded " + isFinishing());
                adLoaded = true;
                // If a timer already opened MainActivity, the late ad is only logged and not
                // shown.
                if(isFinishing()){
                    EKApp.getInstance().logEvent("SplashAd onAdLoaded F");
                }else{
                    interstitialAd.show();
                    EKApp.getInstance().logEvent("SplashAd onAdLoaded");
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AppLog.log("onAdOpened ");
                EKApp.getInstance().logEvent("SplashAd onAdOpened");
            }
        });


        if(!NetworkUtils.isNetworkConnected(this)){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLog.log("isNetworkConnected false");
                    openMainActivity();
                }
            }, splashDelay);
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLog.log("requestNewInterstitial");
                    EKApp.getInstance().logEvent("SplashAd NewRequest");
                    requestNewAd();
                }
            }, networkDelay);
        }


        // Scheduled whether or not a network is present, bounding the splash at 10 seconds when no
        // ad loads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.log("SPLASH_MAX_TIME_OUT");
                if(!adLoaded){
                    AppLog.log("SPLASH_MAX_TIME_OUT isAdLoaded" + adLoaded);
                    openMainActivity();
                }

            }
        }, maxTimeout);



    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Guards against a second launch when several callbacks or timers fire.
     */
    private void openMainActivity() {
        if(isFinishing()){
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void requestNewAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
