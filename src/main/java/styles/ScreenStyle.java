/*
 * Two static hooks that apply the platform's fade-in and fade-out; each must be called right after
 * startActivity or finish for the transition to take effect.
 */
package styles;

import android.app.Activity;

/**
 * The hooks a screen calls when it opens and when it finishes: both fade between screens.
 */
public final class ScreenStyle {

    private ScreenStyle() {
    }

    public static void applyOnCreate(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void applyOnFinish(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
