/*
 * Keeps the name of the main screen's first preferences file; the class is never instantiated.
 */
package utils;

public final class Constants {

    /** The preferences file the main screen opens first. */
    public static final String PREFS_NAME = "KittyPatternLock";

    private Constants() {
    }
}
