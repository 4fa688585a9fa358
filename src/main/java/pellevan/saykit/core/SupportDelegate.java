/*
 * Holds state for the support feature, namely a game callback and a job, and forwards each
 * dependency accessor to the wrapped container. The accessors add no behavior of their own.
 * callback and submitJob are public mutable fields that start null and are never written by this
 * class.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import pellevan.saykit.SayKitSupportCallback;

public final class SupportDelegate implements SupportController, SupportDependencies {
    public final SupportDependencies delegate;
    /**
     * Null until assigned, and this class never invokes it.
     */
    public SayKitSupportCallback callback;
    /** The support page's result report in work; cleared once the game has been told. */
    public Job submitJob;

    public SupportDelegate(DependencyContainer dependencyContainer) {
        this.delegate = dependencyContainer;
    }

    @Override
    public CoroutineContexts2 getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }

    @Override
    public DeviceStateProvider deviceStateProvider() {
        return this.delegate.deviceStateProvider();
    }

    @Override
    public SupportApi supportApi() {
        return this.delegate.supportApi();
    }

    @Override
    public Logger logger() {
        return this.delegate.logger();
    }

    @Override
    public ActivityProvider activityProvider() {
        return this.delegate.activityProvider();
    }

    @Override
    public CoroutineScope coroutineScope() {
        return this.delegate.coroutineScope();
    }
}
