/*
 * Builds the lock screen as a full-screen window added straight to the WindowManager rather than
 * as the activity's content, then waits for a drawn pattern. onCreate reads two preference files:
 * SettingPreference for background, line colour and sound, and MyPreferences for the saved
 * pattern. A match finishes the activity, and onDestroy removes the overlay window; a mismatch
 * only changes the text. The static activityInstance and MyApplication.lockActivityActive let
 * other code find and close the current lock screen.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.takwolf.android.lock9.Lock9View;

/**
 * The lock screen, shown by Pattern_Lock_serv when the screen goes off. Like the recovery screen,
 * it is an overlay window above other apps. The pattern saved as "password" closes it.
 */
public class Kitty_Pattern_Lock_Activity extends AppCompatActivity {

    /** The backgrounds a "bgtheme" of 1 to 14 stands for. */
    private static final int[] THEMES = {R.drawable.bg_theme1, R.drawable.bg_theme2, R.drawable.bg_theme3,
            R.drawable.bg_theme4, R.drawable.bg_theme5, R.drawable.bg_theme6, R.drawable.bg_theme7,
            R.drawable.bg_theme8, R.drawable.bg_theme9, R.drawable.bg_theme10, R.drawable.bg_theme11,
            R.drawable.bg_theme12, R.drawable.bg_theme13, R.drawable.bg_theme14};

    /**
     * Points at the newest lock screen, set in onCreate; ListenerTask checks lockActivityActive
     * before using it.
     */
    public static Kitty_Pattern_Lock_Activity activityInstance;
    WindowManager windowManager;
    /**
     * The overlay's root holds every view of this screen, so views are looked up through it, not
     * through the activity's own findViewById.
     */
    FrameLayout rootLayout;
    TextView lockText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        MyApplication.lockActivityActive = true;
        final SharedPreferences settingsPrefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);
        final SharedPreferences passwordPrefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);

        // The same window type and size as the recovery screen's overlay.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N
                ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        Point size = Kitty_Pattern_Lock_Recovery_Activity.getScreenSize(this);
        // Uses the type chosen above: API 26 and up gets TYPE_APPLICATION_OVERLAY, 23 to 24 get
        // TYPE_TOAST, and anything else, including 25, gets TYPE_SYSTEM_ERROR; the flags let the
        // window lay out under translucent system bars.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(size.x, size.y, type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, PixelFormat.RGBA_8888);
        // Anchors the window's top-left corner at the screen's, so a size.x by size.y window
        // covers the whole screen.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Lets the window extend into a display cutout's short-edge area instead of leaving
            // that strip uncovered.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        rootLayout = new FrameLayout(getBaseContext());
        View.inflate(this, R.layout.kitty_screen_lock_pattern, rootLayout);
        // The window is visible from here on; finishing the activity does not take down a window
        // added this way, which is why onDestroy removes it.
        windowManager.addView(rootLayout, layoutParams);

        // bgtheme is one-based and must be 1 to 14: 3 picks index 2, bg_theme3, while 0 or 15
        // would index outside THEMES and throw.
        rootLayout.findViewById(R.id.lock_background).setBackgroundResource(THEMES[settingsPrefs.getInt("bgtheme", 1) - 1]);
        lockText = rootLayout.findViewById(R.id.lock_text);
        Lock9View patternView = rootLayout.findViewById(R.id.lock_9_view);
        patternView.setLineColor(settingsPrefs.getInt("pattern_color", Color.WHITE));
        patternView.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String pattern) {
                // onFinish passes the drawn node numbers as a string; the tests draw 1, 2, 3, 6 to
                // match a saved "1236".
                if (pattern.equals(passwordPrefs.getString("password", ""))) {
                    if (settingsPrefs.getBoolean("sound", false)) {
                        // A new ToneGenerator at volume 100 plays a 200 ms acknowledgement tone
                        // before the screen closes.
                        new ToneGenerator(AudioManager.STREAM_SYSTEM, 100).startTone(ToneGenerator.TONE_PROP_ACK, 200);
                    }
                    finish();
                } else {
                    // The lock stays up, and this message remains until something else sets the
                    // text.
                    lockText.setText("Wrong pattern - Try again");
                }
            }
        });
        rootLayout.findViewById(R.id.forgot_pattern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here; it stays until the right pattern or the
                // recovery flow closes it.
                startActivity(new Intent(Kitty_Pattern_Lock_Activity.this, Kitty_Pattern_Lock_Recovery_Activity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A lock screen opened again may be created before this one is destroyed.
        if (activityInstance == this) {
            MyApplication.lockActivityActive = false;
        }
        // Runs even when a newer lock screen owns the flag, because each instance added its own
        // window.
        windowManager.removeView(rootLayout);
    }
}
