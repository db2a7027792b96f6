/*
 * Drives LockNotificationListening by hand with built notifications and checks which ones close
 * the lock or recovery screens. These cases treat a notification as a call by its package and its
 * text together: a watched package, or call text from com.whatsapp. The delayed second close is
 * checked by advancing the main looper's clock.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.assertStarted;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.idleFor;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.prefs;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.start;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallNotificationTest {

    private LockNotificationListening listener;

    @Before
    public void setUp() {
        prefs("SettingPreference").edit().putBoolean("ScreenLock_Preference", true).commit();
        // These flags are static, so they are reset here; otherwise one test's open screens would
        // carry into the next.
        MyApplication.lockActivityActive = false;
        MyApplication.recoveryActivityActive = false;
        listener = Robolectric.setupService(LockNotificationListening.class);
    }

    private static StatusBarNotification notification(String pack, String text) {
        Notification notification = new Notification();
        // android.text is the key of Notification.EXTRA_TEXT, the body text a listener reads.
        notification.extras.putString("android.text", text);
        // The package doubles as the op package; id 1, no tag, and this process's uid and user
        // make it a post from this app.
        return new StatusBarNotification(pack, pack, 1, null, Process.myUid(), 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    @Test
    public void anIncomingCallClosesTheLockScreenAndItsEndBringsItBack() {
        Kitty_Pattern_Lock_Activity lock = start(Kitty_Pattern_Lock_Activity.class);
        StatusBarNotification call = notification("com.whatsapp", "Incoming voice call");
        listener.onNotificationPosted(call);
        assertTrue(lock.isFinishing());
        // Removing the same call notification should start the lock screen again.
        listener.onNotificationRemoved(call);
        assertStarted(Kitty_Pattern_Lock_Activity.class);
    }

    @Test
    public void anIncomingCallClosesTheRecoveryScreen() {
        Kitty_Pattern_Lock_Recovery_Activity recovery = start(Kitty_Pattern_Lock_Recovery_Activity.class);
        listener.onNotificationPosted(notification("com.whatsapp", "Incoming voice call"));
        assertTrue(recovery.isFinishing());
    }

    @Test
    public void aWatchedAppClosesTheLockScreenAndAgainOneAndAHalfSecondsLater() {
        Kitty_Pattern_Lock_Activity lock = start(Kitty_Pattern_Lock_Activity.class);
        listener.onNotificationPosted(notification("com.android.dialer", "Call"));
        assertTrue(lock.isFinishing());
        Kitty_Pattern_Lock_Activity shownAgain = start(Kitty_Pattern_Lock_Activity.class);
        // At 1000 ms the delayed task has not run yet; by 1500 ms it has, and it closes the lock
        // screen opened after the call.
        idleFor(1000);
        assertFalse(shownAgain.isFinishing());
        idleFor(500);
        assertTrue(shownAgain.isFinishing());
    }

    @Test
    public void otherNotificationsOrALockThatIsOffCloseNothing() {
        Kitty_Pattern_Lock_Activity lock = start(Kitty_Pattern_Lock_Activity.class);
        // Call text from an unwatched package and a plain message from com.whatsapp close nothing,
        // and a watched app is ignored once the lock is off.
        listener.onNotificationPosted(notification("org.example.chat", "Incoming voice call"));
        listener.onNotificationPosted(notification("com.whatsapp", "Hello"));
        prefs("SettingPreference").edit().putBoolean("ScreenLock_Preference", false).commit();
        listener.onNotificationPosted(notification("com.android.dialer", "Call"));
        assertFalse(lock.isFinishing());
    }
}
