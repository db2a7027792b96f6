/*
 * Closes the current lock screen when it runs, using the two static fields that
 * Kitty_Pattern_Lock_Activity and MyApplication keep.
 */
package styles;

import com.zenveza.kitty.pattern.lock.screen.free.Kitty_Pattern_Lock_Activity;
import com.zenveza.kitty.pattern.lock.screen.free.LockNotificationListening;
import com.zenveza.kitty.pattern.lock.screen.free.MyApplication;

/**
 * Posted by the notification listener 1.5 s after it closed a screen for a call: if the lock
 * screen is showing again by then, it is closed again.
 */
public class ListenerTask implements Runnable {

    public ListenerTask(LockNotificationListening listener) {
    }

    @Override
    public void run() {
        // The flag is checked as well because activityInstance keeps its value after that screen
        // is destroyed.
        if (MyApplication.lockActivityActive && Kitty_Pattern_Lock_Activity.activityInstance != null) {
            Kitty_Pattern_Lock_Activity.activityInstance.finish();
        }
    }
}
