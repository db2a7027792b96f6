// Stand-in for the ad service's consent manager. b() loads a form, which arrives on the main
// thread; a() "shows" one: it draws nothing, logs under TAG and completes at once.
package u3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import z2.h_2;

public final class c_2 {

    public static final String TAG = "ConsentForm";

    public h_2<b_2> b() {
        h_2<b_2> task = new h_2<>();
        new Handler(Looper.getMainLooper()).post(() -> task.complete(new b_2()));
        return task;
    }

    public h_2<Void> a(Activity activity, b_2 form) {
        Log.i(TAG, "shown on " + activity);
        h_2<Void> task = new h_2<>();
        task.complete(null);
        return task;
    }
}
