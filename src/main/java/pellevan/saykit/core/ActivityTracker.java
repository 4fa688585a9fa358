/*
 * Wraps an ApplicationProvider and hands out its Application. registerLifecycle attaches a new
 * ActivityLifecycleListener, built around this tracker, to that Application. The activityCount
 * field and the events flow are public state for that listener, and nothing in this class updates
 * them.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import android.app.Application;

public final class ActivityTracker implements ActivityTrackerContract, ApplicationProvider {
    public int activityCount;
    public final ApplicationProvider host;
    public final MutableSharedFlow events;

    public ActivityTracker(ApplicationProvider host) {
        this.host = host;
        // No replay and a buffer of one, dropping the oldest value when full, so emitting never
        // suspends; values emitted while there are no collectors are lost.
        events = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    }

    /**
     * Each call registers one more listener, so calling this twice delivers every lifecycle
     * callback twice.
     */
    public final void registerLifecycle() {
        ActivityLifecycleListener callbacks = new ActivityLifecycleListener(this);
        host.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public final Application getApplication() {
        return this.host.getApplication();
    }
}
