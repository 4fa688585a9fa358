package pellevan.saykit.core;

import Qe.D_2;
import Qe.U_2;

import android.content.Context;

public final class ContextState implements ContextStateReader, ContextProvider {
    public final ContextProvider delegate;
    public final D_2 readyState;

    public ContextState(DependencyContainer delegate) {
        this.delegate = delegate;
        // Starts as Boolean.FALSE; nothing in this class sets it afterwards.
        readyState = U_2.a(Boolean.FALSE);
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }
}
