/*
 * Holds at most one loaded interstitial in a static field shared across the app. load replaces it
 * on success and clears it on failure; show uses it once, then requests the next one.
 */
package utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenveza.kitty.pattern.lock.screen.free.R;

/**
 * Keeps one interstitial loaded. show() shows it if it has arrived and loads the next one.
 */
public final class AdHelper {

    private static InterstitialAd interstitialAd;

    private AdHelper() {
    }

    public static void load(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous: the field keeps its old value until a callback runs, so show
        // right after load can find nothing.
        InterstitialAd.load(context, context.getString(R.string.ad_id_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    public static void show(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // Cleared before reloading so the same ad is never shown twice; the next request uses
            // the application context, not this activity.
            interstitialAd = null;
            load(activity.getApplicationContext());
        }
    }
}
