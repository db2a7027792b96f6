/*
 * Shows a security-question recovery screen as a full-screen overlay added through WindowManager,
 * not through setContentView. onCreate picks a window type by API level, inflates the layout into
 * a RelativeLayout root and adds it, loads a banner ad, shows the stored question, and wires the
 * confirm and cancel buttons. A correct answer clears "is_password_set", opens
 * Kitty_Pattern_Lock_Main and finishes both Kitty_Pattern_Lock_Activity.activityInstance and this
 * activity. Cancel restarts Kitty_Pattern_Lock_Activity instead. The lifecycle methods keep
 * MyApplication.recoveryActivityActive updated, and onDestroy must remove the root view that
 * onCreate added.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zenveza.kitty.pattern.lock.screen.free.Custom.FlatButton_screen;

import java.util.ArrayList;
import java.util.List;

import styles.ScreenStyle;

public class Kitty_Pattern_Lock_Recovery_Activity extends AppCompatActivity {

    /**
     * Holds "MyPreferences", the store that supplies question_number and answer.
     */
    SharedPreferences answerPrefs;
    /**
     * Holds "SettingPreference"; onDestroy reads and resets its "index" key here.
     */
    SharedPreferences settingsPrefs;
    /**
     * Static and assigned twice in onCreate: first to settingsPrefs' editor, then to answerPrefs'
     * editor. From then on, the confirm handler and onDestroy both commit to "MyPreferences".
     */
    static SharedPreferences.Editor editor;
    EditText answerInput;
    FlatButton_screen confirmButton;
    FlatButton_screen cancelButton;
    WindowManager windowManager;
    RelativeLayout rootLayout;
    TextView questionText;
    TextView errorText;
    Context context;
    int state = 0;
    int questionNumber;
    /**
     * Points at the most recently created instance, set at the start of onCreate.
     */
    static Kitty_Pattern_Lock_Recovery_Activity activityInstance;
    private AdView adView;

    /**
     * When nothing has focus, a fresh View stands in so that a View is still available to supply a
     * window token.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        View focusedView = activity.getCurrentFocus();
        if (null == focusedView) focusedView = new View(activity);

        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    /**
     * Returns the full physical display size, including system bars, with the short side in x and
     * the long side in y. For example, a 2340x1080 landscape reading comes back as x=1080, y=2340,
     * so the overlay is always sized in portrait order.
     */
    public static Point getScreenSize(Context context) {
        Point dimensionApi = new Point();
        final WindowManager manager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealSize(dimensionApi);
        int min = Math.min(dimensionApi.x, dimensionApi.y);
        int max = Math.max(dimensionApi.x, dimensionApi.y);
        dimensionApi.x = min;
        dimensionApi.y = max;
        return dimensionApi;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        activityInstance = this;
        settingsPrefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);
        editor = settingsPrefs.edit();
        int apiVersion = Build.VERSION.SDK_INT;

        // The recovery screen is shown as an overlay window above other apps.
        WindowManager.LayoutParams layoutParams;
        // layoutParams.flags is reassigned wholesale further down, so these constructor flags do
        // not stay on the window.
        int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // API 23–25 use TYPE_TOAST and API 26+ use TYPE_APPLICATION_OVERLAY, the overlay type apps
        // must use from Android O. Anything below 23 gets TYPE_SYSTEM_ERROR.
        if (apiVersion <= Build.VERSION_CODES.N && apiVersion >= Build.VERSION_CODES.M) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST, flags, PixelFormat.TRANSLUCENT);
        } else if (apiVersion >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, flags, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, flags, PixelFormat.TRANSLUCENT);
        }
        windowManager = ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE));
        // Every view lookup below goes through this root, since the activity's own window never
        // gets a content view.
        rootLayout = new RelativeLayout(getBaseContext());
        Point size = getScreenSize(this);
        layoutParams.width = size.x;
        layoutParams.height = size.y;
        // From Android P, the overlay may extend into the display cutout on the short edges.
        if (apiVersion >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        View.inflate(this, R.layout.kitty_screen_lock_recovery_password, this.rootLayout);
        // If the window manager refuses the overlay, the whole process exits rather than
        // continuing without a visible screen.
        try {
            this.windowManager.addView(this.rootLayout, layoutParams);
        } catch (Exception e) {
            System.exit(0);
        }
        this.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // These calls style the activity's own window; the overlay was already configured through
        // layoutParams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
        }
        // The completion callback is empty, and the ad request below is made without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = rootLayout.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        ScreenStyle.applyOnCreate(this);
        confirmButton = this.rootLayout.findViewById(R.id.confirmButton);
        cancelButton = this.rootLayout.findViewById(R.id.cancel);
        questionText = this.rootLayout.findViewById(R.id.questionsSpinner);
        answerInput = this.rootLayout.findViewById(R.id.answer);
        errorText = this.rootLayout.findViewById(R.id.error_sms);
        answerPrefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        editor = answerPrefs.edit();
        // The saved index selects the label, and 0 (nothing saved) falls to the default prompt.
        // For example, a stored 3 shows "Who is your favorite actor?"; any value above 6 also
        // shows the default.
        questionNumber = answerPrefs.getInt("question_number", 0);
        switch (questionNumber) {
            case 1:
                questionText.setText("What is your pet name?");
                break;
            case 2:
                questionText.setText("Who is your favorite teacher?");
                break;
            case 3:
                questionText.setText("Who is your favorite actor?");
                break;
            case 4:
                questionText.setText("Who is your favorite actress?");
                break;
            case 5:
                questionText.setText("Who is your favorite cricketer?");
                break;
            case 6:
                questionText.setText("Who is your favorite footballer?");
                break;
            default:
                questionText.setText("Select your security question?");
                break;
        }
        // The list order matches the question_number values in the switch above: index 3 is the
        // actor question, just like case 3.
        final List<String> questionsList = new ArrayList<>();
        questionsList.add("Select your security question?");
        questionsList.add("What is your pet name?");
        questionsList.add("Who is your favorite teacher?");
        questionsList.add("Who is your favorite actor?");
        questionsList.add("Who is your favorite actress?");
        questionsList.add("Who is your favorite cricketer?");
        questionsList.add("Who is your favorite footballer?");

        // The adapter is built but not attached to any view.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                questionsList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty answer shows an error and never reaches the comparison.
                if (!answerInput.getText().toString().isEmpty()) {

                    // Uses an exact, case-sensitive String.equals against the saved answer. The ""
                    // default can never match, because empty input is already rejected.
                    if (answerPrefs.getString("answer", "").equals(answerInput.getText().toString())) {
                        hideKeyboard(Kitty_Pattern_Lock_Recovery_Activity.this);
                        // At this point editor belongs to "MyPreferences", the same store where
                        // Kitty_Pattern_Lock_Set sets this flag to true.
                        editor.putBoolean("is_password_set",false);
                        editor.commit();
                        Intent intent =new Intent(Kitty_Pattern_Lock_Recovery_Activity.this,Kitty_Pattern_Lock_Main.class);
                        startActivity(intent);
                        // Finishes the lock activity through its static instance before finishing
                        // this one.
                        Kitty_Pattern_Lock_Activity.activityInstance.finish();
                        finish();
                        ScreenStyle.applyOnFinish(Kitty_Pattern_Lock_Recovery_Activity.this);
                    } else {
                        // The same error view is reused; only its text changes between the two
                        // failure messages.
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Your answer didn't matched");
                    }
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Please write an answer");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(Kitty_Pattern_Lock_Recovery_Activity.this);
                // The intent is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is needed. CLEAR_TOP reuses an existing lock activity
                // instance if one is on the stack.
                Intent intent = new Intent(context, Kitty_Pattern_Lock_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });

    }

    protected void onDestroy() {
        super.onDestroy();
        // An index of 0 marks recovery as inactive and commits pending edits. Any other value is
        // reset to 0 and recovery stays marked active. For example, index 2 becomes 0 with the
        // flag true, and the next destroy then takes the first branch.
        if (settingsPrefs.getInt("index", 0) == 0) {
            MyApplication.recoveryActivityActive = false;
            editor.commit();

        } else {
            settingsPrefs.edit().putInt("index", 0).commit();
            MyApplication.recoveryActivityActive = true;
        }
        // The overlay lives in the window manager, not the activity's window, so it stays on
        // screen unless it is removed here.
        windowManager.removeView(rootLayout);
        rootLayout.removeAllViews();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back returns without calling super, so the default back handling that would finish the
        // activity never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Marks recovery active and then asks ActivityManager to bring this task back to the front
     * whenever the activity pauses.
     */
    protected void onPause() {
        MyApplication.recoveryActivityActive = true;
        super.onPause();
        ((ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE)).moveTaskToFront(getTaskId(), 0);
    }


    /**
     * Marks recovery active again each time the activity returns to the foreground.
     */
    protected void onResume() {
        MyApplication.recoveryActivityActive = true;
        super.onResume();
    }

}
