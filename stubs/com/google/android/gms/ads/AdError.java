// Stand-in for the ads SDK's error type.
package com.google.android.gms.ads;

/**
 * Carries no code, domain or message, unlike the SDK's AdError, which reports all three.
 */
public class AdError {
}
