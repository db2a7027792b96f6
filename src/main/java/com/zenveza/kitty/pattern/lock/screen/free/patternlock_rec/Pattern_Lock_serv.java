/*
 * A started foreground service whose only work is a receiver registered for screen-off broadcasts.
 * onCreate posts the notification and registers the receiver, and onDestroy unregisters it. Both
 * preference flags are read again at every broadcast, so turning the lock off or clearing the
 * pattern takes effect without restarting the service.
 */
package com.zenveza.kitty.pattern.lock.screen.free.patternlock_rec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zenveza.kitty.pattern.lock.screen.free.Kitty_Pattern_Lock_Activity;
import com.zenveza.kitty.pattern.lock.screen.free.R;

/**
 * Runs in the foreground while the lock is on. Each time the screen goes off it shows the lock
 * screen, if the lock is on and a pattern is set that recovery has not cleared.
 */
public class Pattern_Lock_serv extends Service {

    private static final String CHANNEL_ID = "pattern_lock";

    /**
     * Registered in code, since screen-off broadcasts are not delivered to receivers declared in
     * the manifest.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getSharedPreferences("SettingPreference", MODE_PRIVATE).getBoolean("ScreenLock_Preference", false)
                    && getSharedPreferences("MyPreferences", MODE_PRIVATE).getBoolean("is_password_set", false)) {
                Intent lock = new Intent(context, Kitty_Pattern_Lock_Activity.class);
                // Needed because the start comes from a service context, which has no task to add
                // the activity to.
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lock);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist from API 26, and the channel must exist before a
        // notification that names it is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("The lock screen is on")
                .build();
        // The id must be non-zero; startForeground keeps the service in the foreground with this
        // notification.
        startForeground(1, notification);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and re-registers the receiver.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
