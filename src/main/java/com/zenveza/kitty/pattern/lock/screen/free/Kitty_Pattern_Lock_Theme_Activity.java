/*
 * Lets the user pick one of fourteen lock screen background themes and shows an adaptive banner ad
 * while the picker is open. onCreate finds the fourteen image tiles and sends all their clicks to
 * onClick. It also defers ad loading with a post, so the ad container is usually laid out when
 * createAdSize reads its width. A tap stores that tile's number, 1 to 14, as the int "bgtheme" in
 * the "SettingPreference" preferences, shows a toast and finishes the activity.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import styles.ScreenStyle;

public class Kitty_Pattern_Lock_Theme_Activity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout adContainer;
    private AdView bannerAd;

    ImageView themeView1, themeView2, themeView3, themeView4, themeView5, themeView6, themeView7, themeView8, themeView9, themeView10, themeView11, themeView12, themeView13, themeView14;
    SharedPreferences settingsPrefs;
    SharedPreferences.Editor settingsEditor;

    /**
     * Turns the container width from pixels into density-independent units for the anchored
     * adaptive banner, e.g. 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        // Before layout the container reports width 0, so the full screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a new AdView on each call and puts it in the container as its only child.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // Clearing the container first keeps a repeated load from stacking several banners.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);

        AdSize adSize = createAdSize();
        // The AdView needs its size before loadAd is called, so the size is set before the request
        // is built.
        bannerAd.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kitty_screen_lock_background_theme);

        // The initialization callback ignores the status, and the banner request does not wait for
        // initialization to finish.
        MobileAds.initialize(this, Kitty_Pattern_Lock_Theme_Activity::ignoreAdInitStatus);

        ScreenStyle.applyOnCreate(this);

        adContainer = findViewById(R.id.ad_view_container);
        // Posting to the container runs loadBannerAd after the container has been laid out, when
        // getWidth can return a real width.
        adContainer.post(this::loadBannerAd);
        settingsPrefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        // This single editor is kept as a field and reused by every branch of onClick.
        settingsEditor = settingsPrefs.edit();
        themeView1 = findViewById(R.id.theme1);
        themeView2 = findViewById(R.id.theme2);
        themeView3 = findViewById(R.id.theme3);
        themeView4 = findViewById(R.id.theme4);
        themeView5 = findViewById(R.id.theme5);
        themeView6 = findViewById(R.id.theme6);
        themeView7 = findViewById(R.id.theme7);
        themeView8 = findViewById(R.id.theme8);
        themeView9 = findViewById(R.id.theme9);
        themeView10 = findViewById(R.id.theme10);
        themeView11 = findViewById(R.id.theme11);
        themeView12 = findViewById(R.id.theme12);
        themeView13 = findViewById(R.id.theme13);
        themeView14 = findViewById(R.id.theme14);

        Toast.makeText(this, "Tap to select Theme", Toast.LENGTH_SHORT).show();

        themeView1.setOnClickListener(this);
        themeView2.setOnClickListener(this);
        themeView3.setOnClickListener(this);
        themeView4.setOnClickListener(this);
        themeView5.setOnClickListener(this);
        themeView6.setOnClickListener(this);
        themeView7.setOnClickListener(this);
        themeView8.setOnClickListener(this);
        themeView9.setOnClickListener(this);
        themeView10.setOnClickListener(this);
        themeView11.setOnClickListener(this);
        themeView12.setOnClickListener(this);
        themeView13.setOnClickListener(this);
        themeView14.setOnClickListener(this);
    }

    /**
     * Every branch writes the tile's own number to "bgtheme", commits it, shows the toast,
     * finishes the activity and then calls ScreenStyle.applyOnFinish. An id that matches no case
     * changes nothing and leaves the activity open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.theme1:
                settingsEditor.putInt("bgtheme", 1);
                // commit writes synchronously and returns before finish() is called, so the chosen
                // theme is stored when the activity closes. Its boolean result is ignored.
                settingsEditor.commit();
                // The toast uses the application context rather than this activity, which finishes
                // on the next line.
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                // Runs after finish(), in the same way applyOnCreate runs after setContentView in
                // onCreate.
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme2:
                settingsEditor.putInt("bgtheme", 2);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme3:
                settingsEditor.putInt("bgtheme", 3);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme4:
                settingsEditor.putInt("bgtheme", 4);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme5:
                settingsEditor.putInt("bgtheme", 5);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme6:
                settingsEditor.putInt("bgtheme", 6);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme7:
                settingsEditor.putInt("bgtheme", 7);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme8:
                settingsEditor.putInt("bgtheme", 8);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme9:
                settingsEditor.putInt("bgtheme", 9);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme10:
                settingsEditor.putInt("bgtheme", 10);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme11:
                settingsEditor.putInt("bgtheme", 11);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme12:
                settingsEditor.putInt("bgtheme", 12);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme13:
                settingsEditor.putInt("bgtheme", 13);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;

            case R.id.theme14:
                settingsEditor.putInt("bgtheme", 14);
                settingsEditor.commit();
                Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
                finish();
                ScreenStyle.applyOnFinish(this);
                break;
        }
    }

    /**
     * Callback for MobileAds.initialize. It discards the status it receives.
     */
    private static void ignoreAdInitStatus(InitializationStatus initializationStatus) {
    }
}
