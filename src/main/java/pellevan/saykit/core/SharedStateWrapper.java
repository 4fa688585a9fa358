/*
 * Adapts a ComponentSource into an AdSource whose flow is its own MutableSharedFlow. The Context,
 * logger and time getters come from delegate; the javadoc below covers load and fetch.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import android.content.Context;

import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.BufferOverflow;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public final class SharedStateWrapper implements AdSource, ComponentSource {

    public final ComponentSource delegate;
    public final MutableSharedFlow channel;

    public SharedStateWrapper(ComponentSource delegate) {
        this.delegate = delegate;
        // With no replay and no buffer, an emit suspends until every current subscriber has taken
        // the value. With no subscribers the value is dropped, and a new collector sees only later
        // emissions.
        channel = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    }

    @Override
    public Flow getFlow() {
        // Returns the same channel on every call, so all collectors share it. Values arrive only
        // from code that emits into the public channel field.
        return channel;
    }

    /**
     * load always throws NotImplementedError. fetch returns Unit.INSTANCE and does nothing else, and the remaining
     * getters forward to delegate.
     */
    @Override
    public Object load(Continuation continuation) {
        throw new NotImplementedError();
    }

    @Override
    public Object fetch(Continuation continuation) {
        return Unit.INSTANCE;
    }

    /** AdSource's name for fetch. */
    @Override
    public Object initIfNeeded(Continuation continuation) {
        return fetch(continuation);
    }

    @Override
    public Logger getLogger() {
        return delegate.getLogger();
    }

    @Override
    public CurrentDuration getCurrentDuration() {
        return delegate.getCurrentDuration();
    }

    @Override
    public TimeDiffer getTimeDiffer() {
        return delegate.getTimeDiffer();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }
}
