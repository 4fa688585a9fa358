package pellevan.saykit.core;

import Ne.L_2;

import android.content.Context;

/**
 * Context and coroutine contexts are forwarded unchanged to the delegate.
 */
public final class CoroutineContextHolder implements LinkResolver, ContextProvider {
    public final ContextProvider delegate;
    public final boolean isRestricted;

    public CoroutineContextHolder(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
        // Set only when a project number is configured
        this.isRestricted = !Ke.q_2.x0("000000000000");
    }

    /**
     * Runs FirebaseLinkFetcher for the given string on the delegate's work context and resumes the
     * caller through continuation.
     */
    public final Object fetch(String string, DelegatingContinuation continuation) {
        return Ne.i_2.g((L_2) ((CoroutineContextHolder2) this.delegate.getCoroutineContexts()).workContext.getValue(), new FirebaseLinkFetcher(this, string, null), continuation);
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final CoroutineContexts2 getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }

    public l7.c_2.c_3 subscription;
}
