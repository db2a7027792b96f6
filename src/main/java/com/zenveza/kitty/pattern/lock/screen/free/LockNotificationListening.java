/*
 * Notification listener that, while the "ScreenLock_Preference" setting is on, closes the lock or
 * recovery screen when a notification arrives from a watched app or a WhatsApp-family incoming
 * call. It opens the lock screen again when that notification is removed. The canShowLock field
 * links the two callbacks: posting clears it when a screen is closed, and removal reopens the lock
 * only while it is false, then sets it true again 1500 ms later. The static flags in MyApplication
 * decide which screen is closed.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import styles.ListenerTask;
import styles.WatchedApps;

public class LockNotificationListening extends NotificationListenerService {

    public boolean serviceActive = false;
    public boolean serviceBound = false;
    public static boolean isLocked;
    /**
     * Built with this service and posted 1500 ms after each accepted notification from a watched
     * app.
     */
    public final ListenerTask unlockRunnable = new ListenerTask(this);
    public boolean flagD = false;
    boolean flagH = false;
    String lastText;
    SharedPreferences settingsPrefs, myPrefs;

    /**
     * False from the moment a lock or recovery screen is closed for a notification until 1500 ms
     * after a matching removal. While false, notifications from watched apps do not close a screen
     * again.
     */
    boolean canShowLock = true;

    public final void onCreate() {
        super.onCreate();
    }

    public final void onDestroy() {
        super.onDestroy();
    }

    public final void onListenerConnected() {
        super.onListenerConnected();
    }

    /**
     * From API 24 (N) on, asks the system to bind this listener again after it disconnects.
     * Earlier versions do nothing here.
     */
    public void onListenerDisconnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            NotificationListenerService.requestRebind(new ComponentName(this, LockNotificationListening.class));
    }

    public final void onNotificationPosted(StatusBarNotification statusBarNotification) {
        String pack = statusBarNotification.getPackageName();
        // Preferences are read on every notification, so turning the setting off applies to the
        // next notification.
        settingsPrefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        myPrefs = getSharedPreferences("mypreference", MODE_PRIVATE);
        if (!settingsPrefs.getBoolean("ScreenLock_Preference", false)) {
            return;
        }
        // Reads the notification text. It can be null, and only the call branch below checks for
        // that.
        lastText = statusBarNotification.getNotification().extras.getString("android.text");

        // For the three WhatsApp packages, only call texts count. The voice text must match whole,
        // ignoring case, while the video text is a case-sensitive substring. These packages always
        // return here and never reach the watched-app lookup.
        if ((pack.equalsIgnoreCase("com.whatsapp") || pack.equalsIgnoreCase("com.whatsapp.w4b") || pack.equalsIgnoreCase("com.gbwhatsapp"))) {
            if (lastText != null && (lastText.equalsIgnoreCase("Incoming voice call") || lastText.contains("Incoming video call"))) {
                Activity activity;
                // If a flag says a screen is showing but its static instance is null, the whole
                // process exits instead of finishing an activity.
                if (MyApplication.lockActivityActive) {
                    canShowLock = false;
                    activity = Kitty_Pattern_Lock_Activity.activityInstance;
                    if (activity == null) {
                        System.exit(-1);
                    } else {
                        activity.finish();
                    }
                } else if (MyApplication.recoveryActivityActive) {
                    canShowLock = false;
                    activity = Kitty_Pattern_Lock_Recovery_Activity.activityInstance;
                    if (activity == null) {
                        System.exit(-1);
                    } else {
                        activity.finish();
                    }
                }
            }
            return;
        }

        boolean found = false;
        int index = 0;

        // Case-insensitive linear scan of the first eight entries of WatchedApps.packages.
        while (index < 8) {
            if (WatchedApps.packages[index].equalsIgnoreCase(pack)) {
                found = true;
                break;
            }
            ++index;
        }

        // A watched app's notification closes a screen only while canShowLock is true. canShowLock
        // is cleared only when a lock or recovery screen was actually active.
        if (found && canShowLock) {
            try {
                Activity activity;
                if (MyApplication.lockActivityActive) {
                    canShowLock = false;
                    activity = Kitty_Pattern_Lock_Activity.activityInstance;
                    if (activity == null) {
                        System.exit(-1);
                    } else {
                        activity.finish();
                    }
                } else if (MyApplication.recoveryActivityActive) {
                    canShowLock = false;
                    activity = Kitty_Pattern_Lock_Recovery_Activity.activityInstance;
                    if (activity == null) {
                        System.exit(-1);
                    } else {
                        activity.finish();
                    }
                }
            } catch (IllegalStateException ise) {
            }
            // Posted whether or not a screen was closed, and also after an IllegalStateException
            // from finishing was caught and ignored.
            new Handler().postDelayed(unlockRunnable, 1500);
        }
    }

    /**
     * Mirrors onNotificationPosted. When a call or watched-app notification goes away and
     * canShowLock is false, the lock screen is started again. Example: a watched notification
     * arrives while the lock is showing, so canShowLock becomes false and the lock closes. When it
     * is removed, the lock activity starts, and 1500 ms later canShowLock is true again.
     */
    public final void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        String pack = statusBarNotification.getPackageName();
        lastText = statusBarNotification.getNotification().extras.getString("android.text");
        settingsPrefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        myPrefs = getSharedPreferences("mypreference", MODE_PRIVATE);
        if (!settingsPrefs.getBoolean("ScreenLock_Preference", false)) {
            return;
        }
        if ((pack.equalsIgnoreCase("com.whatsapp") || pack.equalsIgnoreCase("com.whatsapp.w4b") || pack.equalsIgnoreCase("com.gbwhatsapp"))) {
            // Non-call WhatsApp notifications fall through to the return below without relaunching
            // anything.
            if (lastText == null) return;
            else if (lastText.equalsIgnoreCase("Incoming voice call") || lastText.contains("Incoming video call")) {
                if (!canShowLock) {
                    Intent intent = new Intent(this, Kitty_Pattern_Lock_Activity.class);
                    // A service has no task of its own, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // The reset is queued on the main looper even when no activity was started.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canShowLock = true;
                    }
                }, 1500);
            }
            return;
        } else {
            boolean flag = false;
            int i = 0;

            while (i < 8) {
                if (WatchedApps.packages[i].equalsIgnoreCase(pack)) {
                    flag = true;
                    break;
                }
                ++i;
            }
            // Notifications from apps outside the first eight watched packages are ignored.
            if (!flag) {
                return;
            }
            if (!canShowLock) {
                Intent intent = new Intent(this, Kitty_Pattern_Lock_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canShowLock = true;
                }
            }, 1500);
            return;
        }
    }

    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
