/*
 * Forwards config, app scope, logger, analytics and coroutine contexts to a delegate. As an
 * Initializer, its start launches BillingCountryInitCoroutine in that delegate's app scope. The
 * constructor takes a ServiceLocator and keeps it as AppContext2, the interface the getters
 * forward through.
 */
package pellevan.saykit.core;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ForwardingScope implements Initializer, AppContext2 {
    public final AppContext2 delegate;

    public ForwardingScope(ServiceLocator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final ConfigHolder getConfig() {
        return this.delegate.getConfig();
    }

    @Override
    public final CoroutineScope getAppScope() {
        return this.delegate.getAppScope();
    }

    @Override
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override
    public final EventLogger getAnalytics() {
        return this.delegate.getAnalytics();
    }

    // Launches the billing country initialization in the app scope.
    public final void start() {
        // Returns without waiting. The coroutine lives in the app scope, so cancelling that scope
        // cancels it, and each call to start launches another coroutine.
        BuildersKt.launch(this.delegate.getAppScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BillingCountryInitCoroutine(this, null));
    }

    @Override
    public final CoroutineContexts2 getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }
}
