/*
 * Turns an app-op change into a return to the main screen. The listener ignores every callback
 * until watching is true and overlay drawing is actually allowed, then stops itself, so at most
 * one relaunch happens per watch.
 */
package utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zenveza.kitty.pattern.lock.screen.free.Kitty_Pattern_Lock_Main;

/**
 * Listens to one app-op. The caller starts watching with appOps.startWatchingMode(op, package,
 * listener) and sets watching. Once the overlay grant appears, the watch stops and the main
 * screen is brought back with the extra "OVERLAY" true.
 */
public class OverlayPermissionWatcher {

    public final AppOpsManager appOps;
    public final String op;
    public final Context context;
    public boolean watching;

    public final AppOpsManager.OnOpChangedListener listener = new AppOpsManager.OnOpChangedListener() {
        @Override
        public void onOpChanged(String changedOp, String packageName) {
            // Op callbacks can arrive for changes that do not grant the overlay, so the permission
            // is checked rather than assumed.
            if (!watching || !Settings.canDrawOverlays(context)) {
                return;
            }
            // this is the listener itself, the same object that was passed to startWatchingMode.
            appOps.stopWatchingMode(this);
            watching = false;
            Intent intent = new Intent(context, Kitty_Pattern_Lock_Main.class);
            intent.putExtra("OVERLAY", true);
            // NEW_TASK allows the start from a context that is not an activity, and CLEAR_TOP
            // returns to an existing main screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    };

    public OverlayPermissionWatcher(Context context, String op) {
        this.context = context;
        this.op = op;
        this.appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    }
}
