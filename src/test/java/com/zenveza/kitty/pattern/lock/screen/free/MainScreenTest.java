/*
 * Drives the splash and main screens under Robolectric and checks what each action starts, saves
 * or shows. The splash countdown must hand over to the main screen and must stop if the splash is
 * destroyed first. The sound row flips a saved flag and its toggle image, the link rows fire
 * ACTION_VIEW intents, and back opens ExitDialog. Started activities are read from the
 * application's shadow with getNextStartedActivity, which removes each intent as it reads it, so
 * every check consumes exactly the start it expects. Review launches are caught by FakePlayStore
 * in static fields that the review test reads after waiting in real time.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.app;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.assertStarted;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.idleFor;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.prefs;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import dialogs.ExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void splashCountsDownThenOpensMain() {
        Kitty_Pattern_Lock_Splash splash = start(Kitty_Pattern_Lock_Splash.class);
        TextView timer = splash.findViewById(R.id.timer);
        assertTrue(timer.isShown());
        // The countdown is expected to finish within 5000 ms, by which time the timer reads Done.,
        // the main screen has been started and the splash is finishing.
        idleFor(5000);
        assertEquals("Done.", timer.getText().toString());
        assertStarted(Kitty_Pattern_Lock_Main.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashStopsItsCountdown() {
        // The splash goes through pause, stop and destroy before any time passes, so a main screen
        // started afterwards would mean its countdown outlived it.
        Robolectric.buildActivity(Kitty_Pattern_Lock_Splash.class).setup().pause().stop().destroy();
        idleFor(5000);
        // Null means nothing was started at all, even after the full 5000 ms.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void soundRowFlipsItsToggleAndTheSavedSound() {
        Kitty_Pattern_Lock_Main main = start(Kitty_Pattern_Lock_Main.class);
        View row = main.findViewById(R.id.sound_enable);
        row.performClick();
        assertTrue(prefs("SettingPreference").getBoolean("sound", false));
        // getCreatedFromResId names the drawable resource the toggle's background was built from,
        // so the image is checked without comparing pixels.
        assertEquals(R.drawable.screen_lock_screen_lock_able, shadowOf(main.soundToggle.getBackground()).getCreatedFromResId());
        row.performClick();
        // The opposite default, true, makes this fail if the key were removed, so it proves the
        // second click wrote false.
        assertFalse(prefs("SettingPreference").getBoolean("sound", true));
        assertEquals(R.drawable.screen_lock_screen_lock_disable, shadowOf(main.soundToggle.getBackground()).getCreatedFromResId());
    }

    /**
     * Returns the data of the intent started by the click and asserts that it is a view action, or
     * returns null when the click started nothing. Callers use null to show that a link did not
     * open.
     */
    private static Uri clickAndGetViewedLink(Kitty_Pattern_Lock_Main main, int row) {
        main.findViewById(row).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void linkRowsOpenTheirPagesAndDefaultLockOpensTheSystemScreen() {
        Kitty_Pattern_Lock_Main main = start(Kitty_Pattern_Lock_Main.class);
        // The rate row points at this app's own store page, built from its package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                clickAndGetViewedLink(main, R.id.rl_rateus).toString());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio",
                clickAndGetViewedLink(main, R.id.rl_moreapps).toString());
        // The privacy page opens only where a browser resolves it.
        assertNull(clickAndGetViewedLink(main, R.id.rl_privacypolicy));
        // A fake browser for ACTION_VIEW is registered for the exact policy URL. The intent must
        // match the one the row builds, so the same click now opens the page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        browser.filter = new IntentFilter(Intent.ACTION_VIEW);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy")), browser);
        assertEquals("https://policy.example/privacy", clickAndGetViewedLink(main, R.id.rl_privacypolicy).toString());

        // The default-lock row hands over to the system screen for setting a new device password.
        main.findViewById(R.id.rl_defaultlock_layout).performClick();
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        Kitty_Pattern_Lock_Main main = start(Kitty_Pattern_Lock_Main.class);
        // The first back press is answered with No: the dialog closes and the activity keeps
        // running.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // The second press is confirmed with Yes, and the activity then finishes.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
    }

    /** Play's own fake review manager, for the Play Store that the test machine lacks. */
    @Implements(ReviewManagerFactory.class)
    public static class FakePlayStore {
        /**
         * Filled in when a review flow is launched: the activity it was launched on and the thread
         * that made the call. Both are static because the shadowed create method is static, and
         * both stay null until a launch happens.
         */
        static Activity launchedOn;
        static Thread launchThread;

        @Implementation
        protected static ReviewManager create(Context context) {
            return new FakeReviewManager(context) {
                @Override
                public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                    launchedOn = activity;
                    launchThread = Thread.currentThread();
                    return super.launchReviewFlow(activity, reviewInfo);
                }
            };
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument the Play review classes; without that, the
     * shadow on ReviewManagerFactory would not take effect.
     */
    @Test
    @Config(shadows = FakePlayStore.class, instrumentedPackages = "com.google.android.play.core.review")
    public void reviewIsRequestedOnOpenAndLaunchedOnTheMainThreadFourSecondsLater() throws InterruptedException {
        Kitty_Pattern_Lock_Main main = start(Kitty_Pattern_Lock_Main.class);
        // Idles once so that work posted while the screen opened runs before the real-time wait.
        shadowOf(Looper.getMainLooper()).idle();
        // After 4 s a Timer thread hands the launch to the main thread, which runs it only when idled.
        Thread.sleep(5000);
        // Null here shows that the launch did not run on the Timer thread itself.
        assertNull(FakePlayStore.launchedOn);
        // Polls up to 50 times at 100 ms intervals, about 5 s in all, idling the main looper each
        // time, because the Timer thread's post can arrive at any moment.
        for (int wait = 0; wait < 50 && FakePlayStore.launchedOn == null; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(main, FakePlayStore.launchedOn);
        // The launch must run on the main looper's thread, not on the Timer's.
        assertEquals(Looper.getMainLooper().getThread(), FakePlayStore.launchThread);
    }
}
