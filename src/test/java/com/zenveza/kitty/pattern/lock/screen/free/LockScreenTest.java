/*
 * Tests the lock screen and its recovery flow against a saved pattern "1236" and a saved answer
 * "Mr Smith". Patterns are drawn with Helpers.draw. Recovery is opened from the lock screen's own
 * forgot-pattern button and driven through its fields. The last test checks that a cleared pattern
 * stops the service from locking again.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.app;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.assertStarted;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.draw;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.find;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.idleFor;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.prefs;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.savePattern;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.takwolf.android.lock9.Lock9View;
import com.zenveza.kitty.pattern.lock.screen.free.patternlock_rec.Pattern_Lock_serv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Before
    public void setUp() {
        savePattern("1236");
        // Question number 3 and the answer "Mr Smith" are what the recovery screen will ask and
        // accept.
        prefs("MyPreferences").edit().putInt("question_number", 3).putString("answer", "Mr Smith").commit();
    }

    @Test
    public void theSavedPatternUnlocksWithASoundOnlyWhileSoundIsOn() {
        Kitty_Pattern_Lock_Activity lock = start(Kitty_Pattern_Lock_Activity.class);
        assertTrue(MyApplication.lockActivityActive);
        // Nodes 1, 4, 7 make a string other than "1236", so the error text shows and the lock
        // stays.
        draw((Lock9View) find(lock, R.id.lock_9_view), 1, 4, 7);
        assertEquals("Wrong pattern - Try again", ((TextView) find(lock, R.id.lock_text)).getText().toString());
        assertFalse(lock.isFinishing());
        draw((Lock9View) find(lock, R.id.lock_9_view), 1, 2, 3, 6);
        assertTrue(lock.isFinishing());
        // Sound defaults to off, so this unlock played nothing.
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        prefs("SettingPreference").edit().putBoolean("sound", true).commit();
        // A new lock screen is needed because the first one has finished.
        lock = start(Kitty_Pattern_Lock_Activity.class);
        draw((Lock9View) find(lock, R.id.lock_9_view), 1, 2, 3, 6);
        assertTrue(lock.isFinishing());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    /**
     * Kept so a test can drive the recovery screen through pause, stop and destroy after it
     * finishes.
     */
    private ActivityController<Kitty_Pattern_Lock_Recovery_Activity> recoveryController;

    private Kitty_Pattern_Lock_Recovery_Activity forgotPattern(Kitty_Pattern_Lock_Activity lock) {
        find(lock, R.id.forgot_pattern).performClick();
        // The started intent is reused so the recovery screen gets whatever extras the lock screen
        // sent.
        Intent intent = assertStarted(Kitty_Pattern_Lock_Recovery_Activity.class);
        recoveryController = Robolectric.buildActivity(Kitty_Pattern_Lock_Recovery_Activity.class, intent).setup();
        return recoveryController.get();
    }

    private static void answer(Kitty_Pattern_Lock_Recovery_Activity recovery, String answer) {
        recovery.answerInput.setText(answer);
        recovery.confirmButton.performClick();
    }

    @Test
    public void forgotPatternAsksTheSavedQuestionAndCancelGoesBack() {
        // index is set to 2 here and must read 0 once the recovery screen is destroyed.
        prefs("SettingPreference").edit().putInt("index", 2).commit();
        Kitty_Pattern_Lock_Recovery_Activity recovery = forgotPattern(start(Kitty_Pattern_Lock_Activity.class));
        assertEquals("Who is your favorite actor?", recovery.questionText.getText().toString());
        // Cancel starts the lock screen again and finishes the recovery screen.
        recovery.cancelButton.performClick();
        assertStarted(Kitty_Pattern_Lock_Activity.class);
        assertTrue(recovery.isFinishing());
        recoveryController.pause().stop().destroy();
        assertEquals(0, prefs("SettingPreference").getInt("index", -1));
    }

    @Test
    public void theRightAnswerClearsThePatternAndOpensMain() {
        Kitty_Pattern_Lock_Activity lock = start(Kitty_Pattern_Lock_Activity.class);
        Kitty_Pattern_Lock_Recovery_Activity recovery = forgotPattern(lock);
        // Empty, wrong and right answers are tried in turn; only the right one finishes the
        // screen.
        answer(recovery, "");
        assertEquals("Please write an answer", recovery.errorText.getText().toString());
        answer(recovery, "Mr Jones");
        assertEquals("Your answer didn't matched", recovery.errorText.getText().toString());
        assertFalse(recovery.isFinishing());

        answer(recovery, "Mr Smith");
        assertStarted(Kitty_Pattern_Lock_Main.class);
        assertTrue(lock.isFinishing() && recovery.isFinishing());
        // getBoolean defaults to true here, so the assertion fails unless the key was actually
        // written false.
        assertFalse(prefs("MyPreferences").getBoolean("is_password_set", true));

        // Until a new pattern is saved, the screen going off shows no lock screen.
        prefs("SettingPreference").edit().putBoolean("ScreenLock_Preference", true).commit();
        Robolectric.buildService(Pattern_Lock_serv.class).create();
        // idleFor(0) then delivers the broadcast; with is_password_set false, the receiver starts
        // nothing.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(0);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
