/*
 * Wraps a DependencyProvider and forwards each provider method to it unchanged. It adds two
 * lookups that pick a primary or secondary component by MediationType: resolveContent returns an
 * adapter factory and resolveSource returns a retry policy. Both lookups switch on the enum
 * ordinal, not on named constants. The wrapped provider is the only state kept, so every result
 * depends on what that provider returns at call time.
 */
package pellevan.saykit.core;

import kotlin.NoWhenBranchMatchedException;

public final class AdDelegate implements Capability, DependencyProvider, StorageMarker {
    /**
     * Every forwarding method reads through this provider on each call, and nothing is cached
     * here.
     */
    public final DependencyProvider delegate;

    public AdDelegate(DependencyProvider dependencyContainer) {
        this.delegate = dependencyContainer;
    }

    @Override
    public AdRetryPolicy primaryRetryPolicy() {
        return this.delegate.primaryRetryPolicy();
    }

    @Override
    public AdSourceFactory adSourceFactory() {
        return this.delegate.adSourceFactory();
    }

    @Override
    public AdapterFactory secondaryAdapterFactory() {
        return this.delegate.secondaryAdapterFactory();
    }

    @Override
    public AdLoaderFactory primaryLoaderFactory() {
        return this.delegate.primaryLoaderFactory();
    }

    /**
     * Ordinal 0 selects the primary adapter factory and ordinal 1 the secondary. Any other ordinal
     * throws NoWhenBranchMatchedException, so reordering or adding MediationType constants changes this mapping.
     */
    public AdapterFactory resolveContent(MediationType mediationType) {
        int ordinal = mediationType.ordinal();
        if (ordinal == 0) {
            return this.delegate.primaryAdapterFactory();
        }
        if (ordinal == 1) {
            return this.delegate.secondaryAdapterFactory();
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Uses the same ordinal mapping as resolveContent but returns retry policies. Ordinal 0 gives
     * the primary policy, 1 gives the secondary, and any other ordinal throws
     * NoWhenBranchMatchedException.
     */
    public AdRetryPolicy resolveSource(MediationType mediationType) {
        int ordinal = mediationType.ordinal();
        if (ordinal == 0) {
            return this.delegate.primaryRetryPolicy();
        }
        if (ordinal == 1) {
            return this.delegate.secondaryRetryPolicy();
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public AdapterFactory primaryAdapterFactory() {
        return this.delegate.primaryAdapterFactory();
    }

    @Override
    public AdLoaderFactory secondaryLoaderFactory() {
        return this.delegate.secondaryLoaderFactory();
    }

    @Override
    public AdRetryPolicy secondaryRetryPolicy() {
        return this.delegate.secondaryRetryPolicy();
    }
}
