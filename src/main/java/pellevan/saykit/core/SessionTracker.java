/*
 * Keeps a session id that is renewed whenever two calls to refreshSessionId are more than two
 * minutes apart. A renewal generates a new id, sets it as the crash reporter's "session" key,
 * saves it through the session storage and emits a Unit signal on channel. The other getters
 * forward to the dependency container. refreshSessionId is synchronized, so concurrent callers see
 * lastActivityTime and sessionId change together.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import kotlin.Unit;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.saykit.platform.CrashlyticsExceptionReporter;
import pellevan.shared.common.IdGenerator;
import pellevan.shared.platform.CurrentDuration;

public final class SessionTracker implements SessionIdProvider, SessionTrackerDependencies {
    public final SessionTrackerDependencies delegate;
    public final MutableSharedFlow channel;
    public long lastActivityTime;
    public String sessionId;

    public SessionTracker(SessionTrackerDependencies dependencyContainer) {
        this.delegate = dependencyContainer;
        // No replay, a buffer of one, and dropping the oldest value on overflow, so tryEmit never
        // fails and a signal emitted with no subscriber is not replayed later.
        this.channel = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
        // Starts at a zero duration, so the first call measures elapsed time from zero. If the
        // clock reads under two minutes then, the empty id is returned.
        this.lastActivityTime = DurationKt.toDuration(0, DurationUnit.SECONDS);
        this.sessionId = "";
    }

    @Override
    public CurrentDuration getCurrentDuration() {
        return this.delegate.getCurrentDuration();
    }

    @Override
    public ErrorReporter getCrashReporter() {
        return this.delegate.getCrashReporter();
    }

    @Override
    public LastSessionRepository getSessionStorage() {
        return this.delegate.getSessionStorage();
    }

    @Override
    public IdGenerator getIdGenerator() {
        return this.delegate.getIdGenerator();
    }

    // Starts a new session when more than two minutes passed since the previous call
    public final synchronized String refreshSessionId() {
        // lastActivityTime is updated on every call, renewal or not, so one session lasts while
        // calls keep coming within two minutes of each other. Calls at 0:00, 1:50 and 3:40 share
        // one id, and a call at 6:00, 2:20 after the previous one, starts a new session. A gap of
        // exactly two minutes does not renew, because the comparison must be greater than zero.
        long currentDuration = this.delegate.getCurrentDuration().getSnapshot().getTime();
        long elapsed = DurationCalls.minus(currentDuration, this.lastActivityTime);
        this.lastActivityTime = currentDuration;
        if (DurationCalls.compare(elapsed, DurationKt.toDuration(2, DurationUnit.MINUTES)) > 0) {
            String sessionId = this.delegate.getIdGenerator().generate(16);
            ((CrashlyticsExceptionReporter) this.delegate.getCrashReporter()).crashlytics.setCustomKey("session", sessionId);
            ((LastSessionStorage) this.delegate.getSessionStorage()).saveLastSession(sessionId);
            this.sessionId = sessionId;
            this.channel.tryEmit(Unit.INSTANCE);
            return sessionId;
        }
        return this.sessionId;
    }

    /** The current session's id, as the support page's payload reads it. */
    public String getSessionId() {
        // Not synchronized, and returns the empty string until the first renewal.
        return this.sessionId;
    }
}
