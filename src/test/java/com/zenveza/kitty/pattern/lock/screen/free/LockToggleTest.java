/*
 * Tests the main screen's lockscreen_enable row in each permission state: no overlay permission,
 * no notification access, both granted, and an SDK below Android 6. Grants are made through
 * Robolectric's shadows after the settings intent is checked, so each test covers the whole round
 * trip. The last test drives Pattern_Lock_serv directly with screen-off broadcasts.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.app;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.assertStarted;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.grantPermissions;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.idleFor;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.prefs;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.savePattern;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.zenveza.kitty.pattern.lock.screen.free.patternlock_rec.Pattern_Lock_serv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockToggleTest {

    @Test
    public void withoutOverlayPermissionTheDialogLeadsToSettingsAndTheGrantBringsMainBack() {
        start(Kitty_Pattern_Lock_Main.class).findViewById(R.id.lockscreen_enable).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OverOtherAppsDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission).performClick();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings screen opens on this app's own page through a package: URI.
        assertEquals("package:" + app().getPackageName(), settings.getDataString());

        // canDrawOverlays must be true before setMode, because the watcher checks it when the op
        // change arrives.
        ShadowSettings.setCanDrawOverlays(true);
        ((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        // assertStarted idles first, so the start made from the op-change callback is recorded.
        assertTrue(assertStarted(Kitty_Pattern_Lock_Main.class).getBooleanExtra("OVERLAY", false));
    }

    @Test
    public void withoutNotificationAccessTheDialogLeadsToSettingsAndTheGrantOpensTheSetScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        start(Kitty_Pattern_Lock_Main.class).findViewById(R.id.lockscreen_enable).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotificationPermissionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app()).getNextStartedActivity().getAction());

        grantPermissions();
        // The explicit notifyChange is what reaches code observing that setting; writing the value
        // alone is not relied on.
        app().getContentResolver().notifyChange(Settings.Secure.getUriFor("enabled_notification_listeners"), null);
        assertStarted(Kitty_Pattern_Lock_Set.class);
    }

    @Test
    public void withBothPermissionsTheRowSetsAPatternFirstThenFlipsTheLock() {
        grantPermissions();
        Kitty_Pattern_Lock_Main main = start(Kitty_Pattern_Lock_Main.class);
        View row = main.findViewById(R.id.lockscreen_enable);
        row.performClick();
        // Without a saved "Answer", the row first sends the user to set a pattern.
        assertStarted(Kitty_Pattern_Lock_Set.class);

        prefs("SettingPreference").edit().putString("Answer", "Mr Smith").commit();
        row.performClick();
        // This click turns the lock off: the service is stopped, the flag is written false and the
        // toggle shows the disable drawable; defaults opposite to the expected value make a
        // missing key fail.
        assertEquals(Pattern_Lock_serv.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs("SettingPreference").getBoolean("ScreenLock_Preference", true));
        assertEquals(R.drawable.screen_lock_screen_lock_disable, shadowOf(main.lockScreenToggle.getBackground()).getCreatedFromResId());

        // A second click reverses it: the service is started, the flag is true and the toggle
        // shows the able drawable.
        row.performClick();
        assertEquals(Pattern_Lock_serv.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs("SettingPreference").getBoolean("ScreenLock_Preference", false));
        assertEquals(R.drawable.screen_lock_screen_lock_able, shadowOf(main.lockScreenToggle.getBackground()).getCreatedFromResId());
    }

    @Test
    public void belowAndroid6TheLockAndPatternRowsNeedOnlyNotificationAccess() {
        grantPermissions();
        // Overlay permission is withheld on purpose, since below API 23 it must not be required.
        ShadowSettings.setCanDrawOverlays(false);
        prefs("SettingPreference").edit().putString("Answer", "Mr Smith").commit();
        Kitty_Pattern_Lock_Main main = start(Kitty_Pattern_Lock_Main.class);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed only around the clicks, after the main screen has started, and
        // restored in finally so later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            main.findViewById(R.id.lockscreen_enable).performClick();
            main.findViewById(R.id.rl_setpincode).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The lock row stopped the service and the pattern row opened the set screen, both without
        // overlay permission.
        assertEquals(Pattern_Lock_serv.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertStarted(Kitty_Pattern_Lock_Set.class);
    }

    @Test
    public void theServiceShowsTheLockScreenWhenTheScreenGoesOffWhileTheLockIsOn() {
        savePattern("1236");
        prefs("SettingPreference").edit().putBoolean("ScreenLock_Preference", true).commit();
        // create then startCommand(0, 1) runs onCreate and onStartCommand, so the foreground
        // notification and the receiver are in place.
        Pattern_Lock_serv service = Robolectric.buildService(Pattern_Lock_serv.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent lock = assertStarted(Kitty_Pattern_Lock_Activity.class);
        // The service must add NEW_TASK to start an activity from outside one.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        prefs("SettingPreference").edit().putBoolean("ScreenLock_Preference", false).commit();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // With the lock off, the receiver starts nothing, so the queue is empty after idling.
        idleFor(0);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
