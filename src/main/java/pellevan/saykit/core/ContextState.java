/*
 * Wraps a ContextProvider and forwards getContext to it. It also holds a ready flag as a
 * MutableStateFlow that starts false, and nothing in this class sets it.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import android.content.Context;

public final class ContextState implements ContextStateReader, ContextProvider {
    public final ContextProvider delegate;
    public final MutableStateFlow readyState;

    public ContextState(ContextProvider delegate) {
        this.delegate = delegate;
        readyState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }
}
