// Stand-in for the ads SDK's banner size: the adaptive size for a width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores the context and width and returns a size with no dimensions, unlike the SDK,
        // which works out an anchored banner height for that width.
        return new AdSize();
    }
}
