/*
 * Instances carry no state, so a handler can tell one apart from another only by identity when it
 * removes it.
 */
package utils;

/**
 * A task the main screen holds for its handler, so that onDestroy can cancel it. Nothing posts it
 * yet, and running it does nothing.
 */
public class PendingRunnable implements Runnable {

    public PendingRunnable(int kind, Object owner) {
    }

    @Override
    public void run() {
    }
}
