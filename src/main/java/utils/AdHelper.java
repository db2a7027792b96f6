package utils;

import android.app.Activity;
import android.content.Context;

import com.zenveza.kitty.pattern.lock.screen.free.R;

import g1.f_2;
import g1.k_2;

/**
 * Keeps one interstitial loaded. show() shows it if it has arrived and loads the next one.
 */
public final class AdHelper {

    private static r1.a_2 interstitialAd;

    private AdHelper() {
    }

    public static void load(Context context) {
        f_2 adRequest = new f_2.a_2().c();
        r1.a_2.b(context, context.getString(R.string.ad_id_interstitial), adRequest, new r1.b_2() {
            @Override
            public void b(r1.a_2 ad) {
                interstitialAd = ad;
            }

            @Override
            public void a(k_2 loadAdError) {
                interstitialAd = null;
            }
        });
    }

    public static void show(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.e(activity);
            interstitialAd = null;
            load(activity.getApplicationContext());
        }
    }
}
