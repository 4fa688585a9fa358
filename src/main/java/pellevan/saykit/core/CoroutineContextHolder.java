/*
 * Runs link fetching on the work dispatcher taken from the container's coroutine contexts, and
 * passes the container's Android context and coroutine contexts through unchanged.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;

import android.content.Context;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import kotlin.text.StringsKt;

public final class CoroutineContextHolder implements LinkResolver, ContextProvider {
    /**
     * Single source for the context and the coroutine contexts; fetch depends on it.
     */
    public final ServiceContainer delegate;
    public final boolean isRestricted;

    public CoroutineContextHolder(ServiceContainer serviceContainer) {
        this.delegate = serviceContainer;
        // Set only when a project number is configured
        this.isRestricted = !StringsKt.isBlank("000000000000");
    }

    public final Object fetch(String string, DelegatingContinuation continuation) {
        // withContext suspends the caller until FirebaseLinkFetcher finishes on the work
        // dispatcher. The cast requires getCoroutineContexts to return a CoroutineContextHolder2,
        // and the work context value to be a CoroutineDispatcher; otherwise ClassCastException is
        // thrown.
        return BuildersKt.withContext((CoroutineDispatcher) ((CoroutineContextHolder2) this.delegate.getCoroutineContexts()).workContext.getValue(), new FirebaseLinkFetcher(this, string, null), continuation);
    }

    @Override
    public final Context getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final CoroutineContexts2 getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }

    public StandardIntegrityManager.StandardIntegrityTokenProvider subscription;
}
