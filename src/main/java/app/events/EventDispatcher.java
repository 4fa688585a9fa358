/*
 * Delivers error reports to registered listeners on the Android main thread. postEvent queues a
 * task on a main-looper Handler, and that task walks the listener list and calls onEvent on each
 * listener. The list is shared between threads: adding, counting and indexed reads take the
 * object's lock, while delivery runs outside the lock, so a listener can register others during
 * delivery. An exception from one listener is logged and does not stop delivery to the rest.
 */
package app.events;

import logging.Logger;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EventDispatcher {
    /**
     * EventListener objects in registration order, which is also delivery order. Nulls and
     * duplicates are kept out.
     */
    private final List listeners = new ArrayList();
    private final List callbacks = new ArrayList();

    private void notifyListeners(ErrorReport errorReport) {
        for (int i = 0; i < listenerCount(); i++) {
            try {
                // Size is read again on each pass, so listeners added during delivery also get
                // this event, and an index past the end gives null instead of throwing.
                EventListener eventListener = listenerAt(i);
                if (eventListener != null) {
                    eventListener.onEvent(errorReport);
                }
            } catch (Exception e) {
                Logger.error("exception - " + EventDispatcher.class.getSimpleName(), e.toString());
            }
        }
    }

    private synchronized int listenerCount() {
        return this.listeners.size();
    }

    private synchronized EventListener listenerAt(int i) {
        return i < this.listeners.size() ? (EventListener) this.listeners.get(i) : null;
    }

    private void notifyCallbacks(reports.ReportCallback reportCallback) {
        for (int i = 0; i < this.callbacks.size(); i++) {
            try {
                if (i < this.callbacks.size()) {
                    Objects.requireNonNull(this.callbacks.get(i));
                }
            } catch (Exception e) {
                Logger.error("exception - " + EventDispatcher.class.getSimpleName(), e.toString());
            }
        }
    }

    public void addListener(EventListener eventListener) {
        synchronized (this) {
            if (eventListener != null) {
                // contains uses equals, so a listener equal to one already present is not added
                // again.
                if (!this.listeners.contains(eventListener)) {
                    this.listeners.add(eventListener);
                }
            }
        }
    }

    public synchronized void postEvent(final ErrorReport errorReport) {
        // Each call creates a new main-looper Handler. The lambda captures the report, so delivery
        // happens later on the main thread, not on the caller's thread.
        new Handler(Looper.getMainLooper()).post(() -> notifyListeners(errorReport));
    }

    public synchronized void postCallback(final reports.ReportCallback reportCallback) {
        new Handler(Looper.getMainLooper()).post(() -> notifyCallbacks(reportCallback));
    }
}
