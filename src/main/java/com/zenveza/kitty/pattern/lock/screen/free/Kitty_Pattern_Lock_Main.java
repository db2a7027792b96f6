/*
 * Runs the main settings screen of a pattern lock app: it turns the lock service on and off,
 * stores the sound choice, and opens the pattern, recovery, theme, color and system lock screens.
 * Turning the lock on passes three gates in order: overlay permission on API 23 and up, then
 * notification listener access, then a saved recovery Answer, and only with all three does a tap
 * flip the service. The click handlers, the toggle refreshers and a content observer share the
 * settingPrefs reference and the notificationListenerEnabled flag. Ads and an in-app review
 * request are started from onCreate and run beside the rest.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.zenveza.kitty.pattern.lock.screen.free.patternlock_rec.Pattern_Color_Picker;
import com.zenveza.kitty.pattern.lock.screen.free.patternlock_rec.Pattern_Lock_serv;

import dialogs.ExitDialog;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import utils.AdHelper;
import utils.Constants;
import utils.OverlayPermissionWatcher;

/**
 * Only the default lock row is routed through this class's own onClick; every other row gets an
 * anonymous listener in onCreate.
 */
public class Kitty_Pattern_Lock_Main extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout lockScreenEnableLayout, rateUsLayout, privacyPolicyLayout, soundEnableLayout, moreAppsLayout, setPinLayout,
            changeRecoveryLayout, themeLayout, colorLayout;
    /**
     * settingPrefs first opens the Constants.PREFS_NAME file, but updateSoundToggle and
     * updateScreenLockToggle reassign it to "SettingPreference" at the end of onCreate, so every
     * click handler, which runs later, reads and writes that file.
     */
    private SharedPreferences myPrefs, settingPrefs, securityPrefs;
    /**
     * The toggle images show state only through their background drawable, either the able or the
     * disable variant.
     */
    ImageView lockScreenToggle, soundToggle;
    RelativeLayout backgroundLayout, defaultLockLayout;
    /**
     * These are working copies of the stored ScreenLock_Pre and sound_Pre flags, read again from
     * prefs on each tap before use.
     */
    boolean screenLockPre;
    boolean soundPre;
    /**
     * This is read from the Constants.PREFS_NAME file once at creation, before settingPrefs is
     * switched to the other file.
     */
    String confirmPassword;
    /**
     * This stays null until requestReviewInfo's task succeeds, and launchReviewFlow checks it
     * before use.
     */
    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;
    private AdView adView;

    @Override
    public void onBackPressed() {

        Dialog dialog = new ExitDialog(this, this);
        Window window = dialog.getWindow();
        // The transparent window background lets the dialog layout's own shape show;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.kitty_screen_lock_main_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNavigationBarColor exists only from API 21, hence the version check.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }

        // The completion callback is empty, so nothing here waits for initialization before the
        // banner request below.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // AdHelper.load runs once here, and the navigation handlers below call AdHelper.show after
        // starting their activity.
        AdHelper.load(this);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The review info loads asynchronously, and there is one attempt to launch the review flow,
        // 4000 ms later. If the info has not been cached by then, nothing is shown.
        requestReviewInfo();
        // The TimerTask runs on the Timer's own thread, so the launch is posted back to the UI
        // thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(Kitty_Pattern_Lock_Main.this::launchReviewFlow);
            }
        }, 4000);

        backgroundLayout = findViewById(R.id.imgBackground);

        settingPrefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
        confirmPassword = settingPrefs.getString("confirmpassword", "");

        lockScreenEnableLayout = findViewById(R.id.lockscreen_enable);
        lockScreenToggle = findViewById(R.id.lockscreen_toggle);
        soundEnableLayout = findViewById(R.id.sound_enable);
        soundToggle = findViewById(R.id.sound_toggle);

        setPinLayout = findViewById(R.id.rl_setpincode);
        changeRecoveryLayout = findViewById(R.id.rl_change_recovery);
        defaultLockLayout = findViewById(R.id.rl_defaultlock_layout);
        themeLayout = findViewById(R.id.rl_theme);
        colorLayout = findViewById(R.id.rl_color);
        rateUsLayout = findViewById(R.id.rl_rateus);
        moreAppsLayout = findViewById(R.id.rl_moreapps);
        privacyPolicyLayout = findViewById(R.id.rl_privacypolicy);
        // The file name "mypreference" differs from both files used for settingPrefs.
        myPrefs = getSharedPreferences("mypreference", android.content.Context.MODE_PRIVATE);


        //NOTIFICATION SET
        String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        // This is a substring test on the raw secure setting text, so the flag is true when the
        // package name appears anywhere in it.
        final String packageName = getPackageName();
        // check to see if the enabledNotificationListeners String contains our package name
        if (enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName)) {
            // in this situation we know that the user has granted the app the Notification access permission
            notificationListenerEnabled = true;
        }

        // On each tap the permission flag is checked again. With overlay permission missing, only
        // the overlay dialog runs. Otherwise the notification check runs, and the final block
        // toggles the lock when both permissions hold.
        lockScreenEnableLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {

                /*Notification Set*/

                String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                final String packageName = getPackageName();
                // check to see if the enabledNotificationListeners String contains our package name
                if (enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName)) {
                    // in this situation we know that the user has granted the app the Notification access permission
                    notificationListenerEnabled = true;
                }

                /*Over Other Apps set*/

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {

                    // The listener is attached after show(), so the dialog decides when
                    // onPermissionGranted fires.
                    OverOtherAppsDialog dialog = new OverOtherAppsDialog(Kitty_Pattern_Lock_Main.this);
                    dialog.show();
                    dialog.setListener(new OverOtherAppsDialog.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // The overlay state is checked again because it may have changed while
                            // the dialog was open.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(Kitty_Pattern_Lock_Main.this)) {
                                //If the draw over permission is not available open the settings screen
                                //to grant the permission.
                                if (!getIntent().getBooleanExtra("OVERLAY", false)) {

                                    // The "package:" URI opens the overlay settings page for this
                                    // app alone.
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getPackageName()));
                                    startActivity(intent);

                                    // The watcher's listener is registered with the app ops
                                    // service for this op and package, and its watching field is
                                    // set by hand after registration.
                                    OverlayPermissionWatcher appOpsManager = new OverlayPermissionWatcher(Kitty_Pattern_Lock_Main.this, AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW);
                                    appOpsManager.appOps.startWatchingMode(appOpsManager.op, appOpsManager.context.getPackageName(), appOpsManager.listener);
                                    appOpsManager.watching = true;

                                }
                            }
                        }
                    });

                } else {


                    // This check runs again in the branch where overlay permission is present or
                    // not needed, so a grant made since the last tap is picked up.
                    String enabledNotificationListeners1 = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                    final String packageName1 = getPackageName();
                    // check to see if the enabledNotificationListeners String contains our package name
                    if (enabledNotificationListeners1 != null && enabledNotificationListeners1.contains(packageName1)) {
                        // in this situation we know that the user has granted the app the Notification access permission
                        notificationListenerEnabled = true;
                    }
                    // notificationListenerEnabled is only ever assigned true in this class, so
                    // once it is set it stays set for the life of the activity.
                    if (!notificationListenerEnabled) {

                        // The dialog is offered only on API 22 and up. Below that, the observer is
                        // still registered but no settings screen is opened.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            NotificationPermissionDialog dialog = new NotificationPermissionDialog(Kitty_Pattern_Lock_Main.this);
                            dialog.show();
                            dialog.setListener(new NotificationPermissionDialog.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    Context context = Kitty_Pattern_Lock_Main.this;
                                    Intent intent;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                    } else {
                                        intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                    }
                                    // NO_HISTORY keeps the listener settings screen off the back
                                    // stack once the user leaves it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    context.startActivity(intent);
                                }
                            });
                        }

                        // The resolver is assigned only here, and onDestroy uses it to tell
                        // whether the observer was registered. Only the first tap that reaches this
                        // point registers it.
                        if (resolver == null) {
                            resolver = getContentResolver();
                            resolver.registerContentObserver(notificationListenersUri, false, listenerObserver);
                        }
                    }
                }

                // Both gates must hold here. On the first tap that also opened a dialog, this
                // block is skipped, so the lock changes only on a later tap.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplicationContext())) && notificationListenerEnabled) {

                    if (notificationListenerEnabled) {

                        // The recovery Answer lives in "SettingPreference", the same file
                        // settingPrefs points to after onCreate.
                        securityPrefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

                        // With no Answer saved, the tap opens the pattern setup screen instead of
                        // changing the lock.
                        if (securityPrefs.getString("Answer", "").equals("")) {
                            Intent intent = new Intent(Kitty_Pattern_Lock_Main.this, Kitty_Pattern_Lock_Set.class);
                            startActivity(intent);
                        } else {

                            // ScreenLock_Pre holds the action the next tap will take, with true
                            // meaning enable. It defaults to false, so with an Answer saved and no
                            // flag stored, the first tap stops the service and writes Pre=true,
                            // and the second tap starts it and writes Preference=true, Pre=false.
                            screenLockPre = settingPrefs.getBoolean("ScreenLock_Pre", false);

                            if (screenLockPre) {
                                lockScreenToggle.setBackground(ContextCompat.getDrawable(Kitty_Pattern_Lock_Main.this, R.drawable.screen_lock_screen_lock_able));
                                // ScreenLock_Preference is the flag updateScreenLockToggle reads
                                // to draw the toggle when the screen is created.
                                settingPrefs.edit().putBoolean("ScreenLock_Preference", true).apply();
                                settingPrefs.edit().putBoolean("ScreenLock_Pre", false).apply();

                                // On API 26 and up the service is also started with
                                // startForegroundService, and startService follows in every case.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(new Intent(Kitty_Pattern_Lock_Main.this, Pattern_Lock_serv.class));
                                }
                                startService(new Intent(Kitty_Pattern_Lock_Main.this, Pattern_Lock_serv.class));
                            } else {
                                stopService(new Intent(Kitty_Pattern_Lock_Main.this, Pattern_Lock_serv.class));
                                lockScreenToggle.setBackground(ContextCompat.getDrawable(Kitty_Pattern_Lock_Main.this, R.drawable.screen_lock_screen_lock_disable));
                                settingPrefs.edit().putBoolean("ScreenLock_Preference", false).apply();
                                settingPrefs.edit().putBoolean("ScreenLock_Pre", true).apply();
                            }
                        }
                    }
                }
            }
        });

        soundEnableLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {

                // sound_Pre mirrors the current sound state and defaults to false. A tap with it
                // false writes sound=true and sound_Pre=true, and the next tap writes both false,
                // while updateSoundToggle reads only sound.
                soundPre = settingPrefs.getBoolean("sound_Pre", false);
                if (!soundPre) {
                    settingPrefs.edit().putBoolean("sound", true).apply();
                    soundToggle.setBackground(ContextCompat.getDrawable(Kitty_Pattern_Lock_Main.this, R.drawable.screen_lock_screen_lock_able));
                    settingPrefs.edit().putBoolean("sound_Pre", true).apply();
                } else {
                    settingPrefs.edit().putBoolean("sound", false).apply();
                    soundToggle.setBackground(ContextCompat.getDrawable(Kitty_Pattern_Lock_Main.this, R.drawable.screen_lock_screen_lock_disable));
                    settingPrefs.edit().putBoolean("sound_Pre", false).apply();
                }
            }
        });

        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                //set privacy policy link
                myWebLink.setData(Uri.parse("https://policy.example/privacy"));
                try {
                    // The link opens only if some activity resolves it; otherwise the tap does
                    // nothing.
                    if (myWebLink.resolveActivity(getPackageManager()) != null) {
                        startActivity(myWebLink);
                    }
                } catch (Exception e) {
                    /* No Activity found to handle intentl */
                    myWebLink.setData(Uri.parse("https://play.google.com"));
                }

            }
        });

        setPinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting a pattern requires the same two permissions as enabling the lock. Below
                // API 23 the overlay permission comes with the install, so only notification
                // access is checked.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplicationContext())) && notificationListenerEnabled) {
                    // The ad is shown after startActivity, with the new screen already requested.
                    Intent intent = new Intent(Kitty_Pattern_Lock_Main.this, Kitty_Pattern_Lock_Set.class);
                    startActivity(intent);
                    AdHelper.show(Kitty_Pattern_Lock_Main.this);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enable Screen Lock", Toast.LENGTH_SHORT).show();
                }
            }
        });

        changeRecoveryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This uses the same permission gate as the set-pattern row, with the same toast
                // when it fails.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplicationContext())) && notificationListenerEnabled) {
                    Intent intent = new Intent(Kitty_Pattern_Lock_Main.this, Kitty_Pattern_Lock_Set_Recover_Activity.class);
                    startActivity(intent);
                    AdHelper.show(Kitty_Pattern_Lock_Main.this);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enable Screen Lock", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Theme and color screens need no permission check, unlike the pattern and recovery rows.
        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Kitty_Pattern_Lock_Main.this, Kitty_Pattern_Lock_Theme_Activity.class);
                startActivity(intent);
                AdHelper.show(Kitty_Pattern_Lock_Main.this);
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Kitty_Pattern_Lock_Main.this, Pattern_Color_Picker.class);
                startActivity(intent);
                AdHelper.show(Kitty_Pattern_Lock_Main.this);
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link is built from getPackageName, so it follows the installed package
                // id.
                Intent myWeb = new Intent(android.content.Intent.ACTION_VIEW);
                //rate us link set after Id=com.xxxxx.yy support
                myWeb.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                // startActivity throws when nothing can handle the link, and the catch keeps the
                // tap from crashing the screen.
                try {
                    startActivity(myWeb);
                } catch (Exception e) {
                    /* No Activity found to handle intentl */
                    myWeb.setData(Uri.parse("https://play.google.com"));
                }
            }
        });

        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                //more apps id set after
                myWebLink.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                // A failure to open the link is caught, and the screen stays as it was.
                try {
                    startActivity(myWebLink);
                } catch (Exception e) {
                    /* No Activity found to handle intentl */
                    myWebLink.setData(Uri.parse("https://play.google.com"));
                }
            }
        });

        defaultLockLayout.setOnClickListener(this);

        // These run last in onCreate, so the toggles match the stored state, and from here on
        // settingPrefs refers to "SettingPreference".
        updateSoundToggle();
        updateScreenLockToggle();

    }

    /**
     * The toggle image is drawn from ScreenLock_Preference and defaults to disabled when the key
     * is absent.
     */
    private void updateScreenLockToggle() {

        settingPrefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        if (settingPrefs.getBoolean("ScreenLock_Preference", false)) {
            lockScreenToggle.setBackground(ContextCompat.getDrawable(this, R.drawable.screen_lock_screen_lock_able));
        } else {
            lockScreenToggle.setBackground(ContextCompat.getDrawable(this, R.drawable.screen_lock_screen_lock_disable));
        }
    }

    /**
     * The toggle image is drawn from the sound key alone, not from sound_Pre.
     */
    private void updateSoundToggle() {

        settingPrefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        if (settingPrefs.getBoolean("sound", false)) {
            soundToggle.setBackground(ContextCompat.getDrawable(this, R.drawable.screen_lock_screen_lock_able));
        } else {
            soundToggle.setBackground(ContextCompat.getDrawable(this, R.drawable.screen_lock_screen_lock_disable));
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        // Only rl_defaultlock_layout is registered with this listener, so any other id falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.rl_defaultlock_layout:
                try {
                    // ACTION_SET_NEW_PASSWORD opens the system screen lock setup. Any exception is
                    // swallowed, so a device without that screen just ignores the tap.
                    startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * resolver stays null until the lock toggle registers the observer, and onDestroy unregisters
     * only when it is set.
     */
    public ContentResolver resolver;
    /**
     * onDestroy removes pendingRunnable from this handler only when it is not null.
     */
    public Handler handler;

    boolean notificationListenerEnabled = false;

    /**
     * The observer is registered against this URI with notifyForDescendants false, so only changes
     * to this one setting are reported.
     */
    public final Uri notificationListenersUri = Settings.Secure.getUriFor("enabled_notification_listeners");


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * onChange runs on that thread.
     */
    public final NotificationListenerObserver listenerObserver = new NotificationListenerObserver(new Handler());

    /**
     * This is built with the count 1 and the activity, and onDestroy cancels it from handler's
     * queue.
     */
    public utils.PendingRunnable pendingRunnable = new utils.PendingRunnable(1, this);



    public class NotificationListenerObserver extends ContentObserver {
        public NotificationListenerObserver(Handler handler) {
            super(handler);
        }

        /**
         * When the listener setting changes and now contains this package, the app jumps straight
         * into pattern setup. It does not set notificationListenerEnabled, so that flag is updated
         * only by the next tap's check.
         */
        @Override
        public final void onChange(boolean selfChange, Uri uri) {

            String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            final String packageName = getPackageName();
            // check to see if the enabledNotificationListeners String contains our package name
            if (enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName)) {
                // in this situation we know that the user has granted the app the Notification access permission
                Intent intent = new Intent(Kitty_Pattern_Lock_Main.this, Kitty_Pattern_Lock_Set.class);
                // TaskStackBuilder adds the parent activities declared for the setup screen, so
                // Back from setup returns through that stack.
                TaskStackBuilder.create(Kitty_Pattern_Lock_Main.this)
                        .addNextIntentWithParentStack(intent)
                        .startActivities();
            }

        }
    }

    @Override
    public final void onDestroy() {
        // listenerObserver is final and set at construction, so the resolver test alone decides
        // whether to unregister.
        if (resolver != null && listenerObserver != null) {
            resolver.unregisterContentObserver(listenerObserver);
        }
        if (handler != null)
            handler.removeCallbacks(pendingRunnable);

        super.onDestroy();
    }

    /**
     * The info is kept only when the task succeeded. Otherwise reviewInfo stays null and
     * launchReviewFlow does nothing.
     */
    private void cacheReviewInfo(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
        }
    }

    /**
     * This serves as the completion listener for launchReviewFlow, and its result is ignored.
     */
    private static void onReviewFlowResult(Task<?> task) {
        // the result is not used
    }

    private void requestReviewInfo() {
        // A new manager replaces any earlier one, and launchReviewFlow uses whichever is current.
        reviewManager = ReviewManagerFactory.create(this);

        // The listener is bound to this activity, so cacheReviewInfo runs on the main thread when
        // the request completes.
        reviewManager.requestReviewFlow().addOnCompleteListener(this::cacheReviewInfo);
    }

    /**
     * Runs on the main thread, posted there by the Timer's thread.
     */
    private void launchReviewFlow() {
        // This check is the only guard against the 4000 ms timer firing before the info task has
        // succeeded.
        if (reviewInfo != null) {
            reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(Kitty_Pattern_Lock_Main::onReviewFlowResult);
        }
    }

}
