/*
 * Checks that choices made on the theme screen and the pattern-colour screen are saved to
 * SettingPreference and then appear on the lock screen. Native graphics mode gives views real
 * layout and real pixels, so the pattern view can be drawn into a bitmap and its colour read back.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.find;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.idleFor;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.prefs;
import static com.zenveza.kitty.pattern.lock.screen.free.Helpers.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.zenveza.kitty.pattern.lock.screen.free.patternlock_rec.Pattern_Color_Picker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeColorTest {

    @Test
    public void aTappedThemeIsSavedAndShownByTheLockScreen() {
        Kitty_Pattern_Lock_Theme_Activity themes = start(Kitty_Pattern_Lock_Theme_Activity.class);
        // Idles briefly before checking that the first theme has room on screen.
        idleFor(100);
        // getGlobalVisibleRect returns false when the view has no visible area, which catches a
        // layout that squeezes the theme list out.
        assertTrue("the themes get no room", themes.findViewById(R.id.theme1).getGlobalVisibleRect(new Rect()));
        themes.findViewById(R.id.theme5).performClick();
        // Tapping theme5 stores 5 under bgtheme, so the saved number matches the view's number.
        assertEquals(5, prefs("SettingPreference").getInt("bgtheme", 0));
        assertEquals("Theme Selected", ShadowToast.getTextOfLatestToast());
        assertTrue(themes.isFinishing());

        Kitty_Pattern_Lock_Activity lock = start(Kitty_Pattern_Lock_Activity.class);
        // The lock screen's background must be built from bg_theme5, the drawable that matches the
        // saved number.
        assertEquals(R.drawable.bg_theme5, shadowOf(find(lock, R.id.lock_background).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aTappedColourIsSavedAndTheLockScreenDrawsThePatternInIt() {
        Pattern_Color_Picker picker = start(Pattern_Color_Picker.class);
        // Takes the third swatch, at index 2, and reads its colour from its ColorDrawable
        // background, so the test follows whatever palette the layout holds.
        View swatch = ((ViewGroup) picker.findViewById(R.id.color_swatches)).getChildAt(2);
        int colour = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        assertEquals(colour, prefs("SettingPreference").getInt("pattern_color", 0));
        assertTrue(picker.isFinishing());

        View pattern = find(start(Kitty_Pattern_Lock_Activity.class), R.id.lock_9_view);
        // Draws the pattern view into a bitmap of the view's own size.
        Bitmap bitmap = Bitmap.createBitmap(pattern.getWidth(), pattern.getHeight(), Bitmap.Config.ARGB_8888);
        pattern.draw(new Canvas(bitmap));
        // The centre of node 5 is drawn in the chosen colour.
        assertEquals(Integer.toHexString(colour), Integer.toHexString(bitmap.getPixel(pattern.getWidth() / 2, pattern.getHeight() / 2)));
    }
}
