/*
 * Static helpers shared by the Robolectric tests. They write the same preference keys the app
 * reads, start activities through their full lifecycle, advance the main looper, grant the two
 * permissions through Robolectric's shadows and simulate a finger drawing a pattern.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.takwolf.android.lock9.Lock9View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** What the tests share: the app's preferences, permissions, the main looper and drawing. */
final class Helpers {

    private Helpers() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static <T extends Activity> T start(Class<T> activity) {
        // setup runs create, start, postCreate, resume and visible, so views are laid out and
        // listeners are set.
        return Robolectric.buildActivity(activity).setup().get();
    }

    static void idleFor(long millis) {
        // Runs every main-looper task due within the given time and advances the clock; later
        // posts stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the app started, which must be of the given class. */
    static Intent assertStarted(Class<? extends Activity> activity) {
        // The looper is idled first so that starts which were posted rather than made at once are
        // recorded; each call takes the next intent off the queue.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Both grants the lock needs: drawing over other apps and notification access. */
    static void grantPermissions() {
        ShadowSettings.setCanDrawOverlays(true);
        // The setting holds the flattened component names of enabled listeners; only this app's
        // listener is written.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), LockNotificationListening.class).flattenToString());
    }

    /** A saved pattern, as the set-pattern screen saves one. */
    static void savePattern(String pattern) {
        prefs("MyPreferences").edit().putString("password", pattern).putBoolean("is_password_set", true).commit();
    }

    static View find(Kitty_Pattern_Lock_Activity lock, int id) {
        // The lock screen's views live in its overlay, so they are found through rootLayout.
        return lock.rootLayout.findViewById(id);
    }

    /** Draws a path through the given nodes (1 to 9, row by row) with one finger. */
    static void draw(Lock9View view, int... nodes) {
        shadowOf(Looper.getMainLooper()).idle();
        // For example, a 300 by 300 view gives cells of 100, and node 6 (column 2, row 1) is
        // touched at 250, 150.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        // Runs nodes.length + 1 times: DOWN on the first node, MOVE through the rest and an extra
        // UP on the last node, 20 ms apart; at least one node is required.
        for (int i = 0; i <= nodes.length; i++) {
            int node = nodes[Math.min(i, nodes.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20L, action,
                    ((node - 1) % 3 + 0.5f) * cell, ((node - 1) / 3 + 0.5f) * cell, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
