// Stand-in for the ads SDK's entry point: initialising reports its status to the caller's
// listener on the main thread, and starts nothing else.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import m1.b_2;
import m1.c_2;

public final class MobileAds {

    private MobileAds() {
    }

    public static void a(Context context, c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new b_2()));
    }
}
