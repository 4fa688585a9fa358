/*
 * Sends the sk_app_minimized event asynchronously. trackMinimized first asks the EventsTracker
 * whether that event is allowed at Debug level, and only then launches a coroutine in the
 * delegate's scope that runs ConfigCollector with this tracker. The getters forward to the wrapped
 * dependencies.
 */
package pellevan.saykit.core;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class AppMinimizedTracker implements AppMinimizedTracking, AppMinimizedDependencies {
    public final AppMinimizedDependencies delegate;

    public AppMinimizedTracker(AppMinimizedDependencies delegate) {
        this.delegate = delegate;
    }

    public final void trackMinimized() {
        EventsTracker analytics = (EventsTracker) delegate.getAnalytics();
        // Checking first avoids launching a coroutine for an event that would be dropped; the cast
        // requires the analytics object to be an EventsTracker.
        if (!analytics.isEventAllowed("sk_app_minimized", LogLevel.Debug)) return;
        BuildersKt.launch(delegate.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ConfigCollector(this).run(continuation));
    }

    @Override
    public final CoroutineScope getScope() {
        return delegate.getScope();
    }

    @Override
    public final ApplicationLifecycle getLifecycle() {
        return delegate.getLifecycle();
    }

    @Override
    public final Logger getLogger() {
        return delegate.getLogger();
    }

    @Override
    public final EventLogger getAnalytics() {
        return delegate.getAnalytics();
    }
}
