/*
 * Holds one value and calls every registered consumer, in registration order, each time it is set.
 * Each public entry point reports a Crashlytics exception when called off the main looper, but the
 * call still goes ahead.
 */
package app.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.os.Looper;

import app.ui.binding.Consumer;
import java.util.ArrayList;
import java.util.List;

public class ObservableValue<T> {
    public T value;
    public List<Consumer<T>> listeners;

    public ObservableValue(T value) {
        this.listeners = new ArrayList<>();
        checkMainThread();
        this.value = value;
    }

    /**
     * This only records the problem and does not throw, so the calling code keeps running on the
     * wrong thread.
     */
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("The currant thread is not the UI thread"));
        }
    }

    public void setValue(T value) {
        checkMainThread();
        // There is no equality check, so setting an equal value still notifies every listener.
        this.value = value;
        checkMainThread();
        // Iterating a snapshot lets a listener add or remove listeners during notification without
        // a ConcurrentModificationException. The contains check skips listeners removed earlier in
        // the same pass, and listeners added during the pass first hear the next setValue.
        List<Consumer<T>> listenersSnapshot = new ArrayList<>(this.listeners);
        for (Consumer<T> listener : listenersSnapshot) {
            if (this.listeners.contains(listener)) {
                listener.accept(this.value);
            }
        }

    }

    public void addListener(Consumer<T> listener) {
        checkMainThread();
        this.listeners.add(listener);
    }

    public void removeListener(Consumer<T> listener) {
        checkMainThread();
        this.listeners.remove(listener);
    }
}
