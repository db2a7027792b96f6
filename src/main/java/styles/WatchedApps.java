/*
 * Holds package names in one public static array; the private constructor keeps the class from
 * being instantiated, so it is read only through WatchedApps.packages.
 */
package styles;

/**
 * Phone and call apps: a notification from one of the first eight closes the lock screen, so a
 * call can be answered.
 */
public final class WatchedApps {

    public static final String[] packages = {
            "com.android.phone",
            "com.android.dialer",
            "com.google.android.dialer",
            "com.android.incallui",
            "com.android.server.telecom",
            "com.samsung.android.dialer",
            "com.samsung.android.incallui",
            "com.skype.raider",
    };

    private WatchedApps() {
    }
}
