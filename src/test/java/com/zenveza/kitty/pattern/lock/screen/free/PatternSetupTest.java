/*
 * Follows the pattern-lock setup path. The main screen's set-pattern row opens the set screen only
 * after grantPermissions. The set screen saves a pattern only when it is drawn the same way twice.
 * The recovery screen saves a question and an answer and then returns to the main screen. Patterns
 * are given as node numbers, and the saved password is those numbers joined in drawing order, so
 * 1, 2, 3, 6 becomes 1236 in the MyPreferences file.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.app;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.assertStarted;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.draw;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.grantPermissions;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.prefs;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenveza.kitty.pattern.lock.screen.free.patternlock_rec.Pattern_Lock_serv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatternSetupTest {

    @Test
    public void setPatternRowOpensTheSetScreenOnlyWithBothPermissions() {
        // Without the permissions, the click only shows a toast and starts nothing.
        start(Kitty_Pattern_Lock_Main.class).findViewById(R.id.rl_setpincode).performClick();
        assertEquals("Please Enable Screen Lock", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // After grantPermissions, the same click on a newly started main screen opens the set
        // screen.
        grantPermissions();
        start(Kitty_Pattern_Lock_Main.class).findViewById(R.id.rl_setpincode).performClick();
        assertStarted(Kitty_Pattern_Lock_Set.class);
    }

    @Test
    public void drawingTheSamePatternTwiceSavesIt() {
        Kitty_Pattern_Lock_Set set = start(Kitty_Pattern_Lock_Set.class);
        TextView title = set.findViewById(R.id.textView2);
        // The first drawing switches the title to ask for the pattern again.
        draw(set.patternView, 1, 2, 3, 6);
        assertEquals("Re-Draw Pattern", title.getText().toString());
        draw(set.patternView, 1, 2, 3, 6);
        // The second, matching drawing saves the digits with no separators and sets
        // is_password_set; the recovery screen then opens and the set screen finishes.
        assertEquals("1236", prefs("MyPreferences").getString("password", ""));
        assertTrue(prefs("MyPreferences").getBoolean("is_password_set", false));
        assertStarted(Kitty_Pattern_Lock_Set_Recover_Activity.class);
        assertTrue(set.isFinishing());
    }

    @Test
    public void twoDifferentPatternsStartOver() {
        Kitty_Pattern_Lock_Set set = start(Kitty_Pattern_Lock_Set.class);
        TextView title = set.findViewById(R.id.textView2);
        draw(set.patternView, 1, 2, 3, 6);
        // A differing second drawing shows a toast, resets the title and saves nothing. The next
        // drawing then counts as a new first one, as the closing title check shows.
        draw(set.patternView, 1, 4, 7, 8);
        assertEquals("Both Pattern did not match - Try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Draw Pattern", title.getText().toString());
        assertFalse(prefs("MyPreferences").contains("password"));
        draw(set.patternView, 1, 4, 7, 8);
        assertEquals("Re-Draw Pattern", title.getText().toString());
    }

    @Test
    public void recoveryQuestionIsSavedWhereItsReadersLook() {
        Kitty_Pattern_Lock_Set_Recover_Activity recover = start(Kitty_Pattern_Lock_Set_Recover_Activity.class);
        // Confirming with an empty answer writes an error into the error_sms view and saves no
        // answer.
        recover.findViewById(R.id.confirmButton).performClick();
        assertEquals("Please write an answer", ((TextView) recover.findViewById(R.id.error_sms)).getText().toString());
        assertFalse(prefs("MyPreferences").contains("answer"));

        ((Spinner) recover.findViewById(R.id.questionsSpinner)).setSelection(2);
        ((EditText) recover.findViewById(R.id.answer)).setText("Mr Smith");
        recover.findViewById(R.id.confirmButton).performClick();
        // The question is stored as the spinner's selected position, here index 2, next to the
        // answer text.
        assertEquals(2, prefs("MyPreferences").getInt("question_number", 0));
        assertEquals("Mr Smith", prefs("MyPreferences").getString("answer", ""));
        assertStarted(Kitty_Pattern_Lock_Main.class);
        assertTrue(recover.isFinishing());

        // With an answer saved, the lock row toggles the lock instead of opening the set screen.
        grantPermissions();
        // No activity starts; instead a stop of Pattern_Lock_serv is recorded.
        start(Kitty_Pattern_Lock_Main.class).findViewById(R.id.lockscreen_enable).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(Pattern_Lock_serv.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }
}
