/*
 * Holds two process-wide flags, read by the notification listener to see whether the lock or
 * recovery screen is showing, and initializes the Mobile Ads SDK once when the process starts.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class MyApplication extends Application {
    public static boolean lockActivityActive = false;
    public static boolean recoveryActivityActive = false;

    @Override
    public final void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, MyApplication::onMobileAdsInit);
    }

    private static void onMobileAdsInit(InitializationStatus initializationStatus) {
    }
}
