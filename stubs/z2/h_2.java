// Stand-in for the ad service's task: a result that arrives once; listeners added before it
// arrives are called then, later ones at once. Stand-in tasks do not fail.
package z2;

import java.util.ArrayList;
import java.util.List;

public final class h_2<T> {

    private final List<c_2<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;

    /** Whether the task has completed successfully. */
    public synchronized boolean m() {
        return complete;
    }

    public synchronized T j() {
        return result;
    }

    public void c(c_2<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        listener.a(this);
    }

    /** Called by the stand-ins that own the task. */
    public void complete(T value) {
        List<c_2<T>> waiting;
        synchronized (this) {
            result = value;
            complete = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (c_2<T> listener : waiting) {
            listener.a(this);
        }
    }
}
