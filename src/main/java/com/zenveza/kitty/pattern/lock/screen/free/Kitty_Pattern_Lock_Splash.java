/*
 * Shows a five-second splash screen while an interstitial ad loads in the background. When the
 * countdown ends, the app opens Kitty_Pattern_Lock_Main, finishes the splash, and shows the
 * interstitial only if it has loaded by then. interstitialAd is null until a load succeeds, and it
 * is reset to null after the ad is dismissed or fails to show or load. onDestroy cancels the timer
 * so that the switch to Kitty_Pattern_Lock_Main does not fire after the splash is gone.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Kitty_Pattern_Lock_Splash extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    private long secondsRemaining;
    private CountDownTimer countDownTimer;

    /**
     * Runs for seconds × 1000 ms with a tick every 1000 ms. The timer is stored in a field so
     * onDestroy can cancel it.
     */
    private void startCountdown(long seconds) {
        TextView timer = findViewById(R.id.timer);
        countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        // Shows "Done." and then always moves on to the main screen, whether or
                        // not an ad has loaded.
                        secondsRemaining = 0;
                        timer.setText("Done.");
                        goToMain();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds the remaining time up to whole seconds. For example, 4300 ms
                        // becomes 4 + 1 = 5, and an exact 4000 ms also becomes 5.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                    }
                };
        countDownTimer.start();
    }

    private void showInterstitialAd() {
        // If the ad is still loading, or failed, no ad is shown and navigation still goes ahead.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    public void loadInterstitialAd() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load runs asynchronously, and only the callback below fills in interstitialAd.
        InterstitialAd.load(
                this,
                getString(R.string.ad_id_interstitial),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the reference stops the same ad from being shown a
                                // second time.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed show also clears the reference, so the ad is not
                                // retried.
                                interstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the field null, so showInterstitialAd does nothing.
                        interstitialAd = null;
                    }
                });

    }

    public void goToMain() {
        Intent intent = new Intent(this, Kitty_Pattern_Lock_Main.class);
        startActivity(intent);
        // The splash finishes before the ad is shown, so returning from the ad or pressing back
        // never lands on the splash again.
        finish();
        showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kitty_screen_lock_activity_splash);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The ad load and the countdown start together, which gives the interstitial at most about
        // five seconds to arrive.
        loadInterstitialAd();
        startCountdown(5);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from opening the main screen after the splash is destroyed.
        // countDownTimer is always set in onCreate, so it is never null here.
        countDownTimer.cancel();
    }
}
