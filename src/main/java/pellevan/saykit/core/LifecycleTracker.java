/*
 * Collects foreground-state booleans from the app-minimized tracker, and for each one writes a
 * debug log line and an sk_app_minimized analytics event.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class LifecycleTracker implements FlowCollector {
    public final AppMinimizedTracker host;

    public LifecycleTracker(AppMinimizedTracker appMinimizedTracker) {
        this.host = appMinimizedTracker;
    }

    public final Unit onForegroundChanged(boolean z) {
        ((AndroidLogger) this.host.delegate.getLogger()).logDebug("[LifecycleTracker][foreground] isForeground=" + z);
        // Moving to the background sends 1, and returning to the foreground sends 0.
        EventLogger.log(this.host.delegate.getAnalytics(), "sk_app_minimized", !z ? 1 : 0, 0, 0, null, null, 1006);
        return Unit.INSTANCE;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Completes synchronously and always returns Unit.
        return onForegroundChanged((Boolean) obj);
    }
}
