/*
 * Records a new unlock pattern in two steps: the first drawing is held in memory, and the second
 * must match it. On a match the pattern is saved as "password" with is_password_set true in
 * "MyPreferences", then Kitty_Pattern_Lock_Set_Recover_Activity opens. A mismatch resets both
 * flags so the user starts again from the first drawing. A banner ad is sized and loaded only
 * after the container has been laid out.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.takwolf.android.lock9.Lock9View;

public class Kitty_Pattern_Lock_Set extends AppCompatActivity {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Lock9View patternView;
    Context appContext;
    TextView titleText;
    private FrameLayout adContainer;

    /**
     * Empty completion callback; the banner load does not wait for initialization.
     */
    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
    }

    /**
     * awaitingFirstDraw and awaitingRedraw form a two-state switch, and the callback always flips
     * them together, so exactly one is true.
     */
    boolean awaitingFirstDraw = true;
    boolean awaitingRedraw = false;
    String firstPattern;

    /**
     * Converts the container width from pixels to dp for the adaptive banner. For example, 1080 px
     * at density 2.75 gives 392.7, which the cast truncates to 392 dp.
     */
    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // This reads 0 until the container has been laid out.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    /**
     * Builds a new AdView on every call and clears the container first, so repeated calls leave
     * only one banner.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.kitty_screen_lock_password_set);
        MobileAds.initialize(this, initializationStatus -> onMobileAdsInitialized(initializationStatus));

        // Gather a reference to our UI elements.
        adContainer = findViewById(R.id.ad_view_container);

        // post defers the load until after layout, so buildAdSize normally sees a real container
        // width.
        adContainer.post(() -> loadBannerAd());

        patternView = findViewById(R.id.lock_9_view);
        titleText = findViewById(R.id.textView2);

        prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        editor = prefs.edit();
        titleText.setText("Draw Pattern");
        patternView.setCallBack(new Lock9View.CallBack() {

            // Receives each finished drawing as a String from Lock9View.
            public void onFinish(String pattern) {
                if (awaitingFirstDraw) {
                    // The first drawing is only kept in a field; nothing is written until the
                    // second drawing matches.
                    firstPattern = pattern;
                    awaitingFirstDraw = false;
                    awaitingRedraw = true;
                    titleText.setText("Re-Draw Pattern");
                } else if (awaitingRedraw) {
                    if (firstPattern.matches(pattern)) {
                        editor.putString("password", firstPattern);
                        editor.putBoolean("is_password_set", true);
                        editor.commit();
                        Intent intent = new Intent(Kitty_Pattern_Lock_Set.this, Kitty_Pattern_Lock_Set_Recover_Activity.class);
                        startActivity(intent);
                        // Finishing here keeps back navigation from returning to the setup screen.
                        finish();
                        return;
                    }
                    // On a mismatch the first pattern is left in place but ignored, and the next
                    // drawing overwrites it.
                    titleText.setText("Draw Pattern");
                    Toast.makeText(getApplicationContext(), "Both Pattern did not match - Try again", Toast.LENGTH_SHORT).show();
                    awaitingFirstDraw = true;
                    awaitingRedraw = false;
                }
            }
        });
    }
}
