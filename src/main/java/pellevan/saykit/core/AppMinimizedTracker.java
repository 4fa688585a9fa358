package pellevan.saykit.core;

import Ne.P_2;

public final class AppMinimizedTracker implements AppMinimizedTracking, AppMinimizedDependencies {
    public final AppMinimizedDependencies delegate;

    public AppMinimizedTracker(DependencyGraph delegate) {
        this.delegate = delegate;
    }

    /**
     * The Debug-level check runs first, so no coroutine is launched when "sk_app_minimized" would
     * be filtered out.
     */
    public final void trackMinimized() {
        EventsTracker analytics = (EventsTracker) delegate.getAnalytics();
        if (!analytics.isEventAllowed("sk_app_minimized", EventLevel.Debug)) return;
        Ne.i_2.d(delegate.getScope(), null, null, new ConfigCollector(this, null), 3, null);
    }

    @Override
    public final P_2 getScope() {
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
