// Stand-in for the ads SDK's interstitial: a load completes through the caller's callback on the
// main thread, and showing one reports it shown and dismissed; nothing is drawn.
package r1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import g1.f_2;
import g1.j_2;

public class a_2 {

    private j_2 fullScreenCallback;

    public static void b(Context context, String adUnitId, f_2 adRequest, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    public void c(j_2 callback) {
        fullScreenCallback = callback;
    }

    public void e(Activity activity) {
        if (fullScreenCallback != null) {
            fullScreenCallback.e();
            fullScreenCallback.b();
        }
    }
}
