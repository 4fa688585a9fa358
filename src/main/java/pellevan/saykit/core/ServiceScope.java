package pellevan.saykit.core;

import Ne.P_2;

import com.google.gson.Gson;

import oe.M_2;

/**
 * Launches work in the delegate's scope; every getter forwards to the delegate.
 */
public final class ServiceScope implements ScopeService, ServiceLocator3 {
    public final ServiceLocator3 delegate;

    public ServiceScope(ServiceContainer serviceLocator) {
        this.delegate = serviceLocator;
    }

    /**
     * Ignores its argument and always returns M_2.a, so a caller can discard a job's result.
     */
    public static final M_2 discardUnit(M_2 unit) {
        return M_2.a;
    }

    /**
     * Runs TrackedJobTask for this id and event and discards its result.
     */
    public final void launchTrackedJob(String id, String event) {
        launchCoroutine(given -> discardUnit((M_2) given), new TrackedJobTask(this, id, event, null));
    }

    public static final M_2 returnUnit(Object obj) {
        return M_2.a;
    }

    public static void forwardLaunch(ServiceScope scope, ProductAcceptCoroutine productAcceptCoroutine) {
        scope.launchCoroutine(ServiceScope::returnUnit, productAcceptCoroutine);
    }

    /**
     * The producer runs inside ScopeLaunchTask in the delegate's scope, and the consumer receives
     * what it returns.
     */
    public final void launchCoroutine(Ce.l_2 consumer, Ce.l_2 producer) {
        Ne.i_2.d(this.delegate.getScope(), null, null, new ScopeLaunchTask(producer, this, consumer, null), 3, null);
    }

    /**
     * Same as launchTrackedJob but with JobTask.
     */
    public final void launchJob(String id, String event) {
        launchCoroutine(given -> ignoreUnit((M_2) given), new JobTask(this, id, event, null));
    }

    public static final M_2 ignoreUnit(M_2 unit) {
        return M_2.a;
    }

    @Override
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override
    public final AppStorage getAppStorage() {
        return this.delegate.getAppStorage();
    }

    @Override
    public final Gson getGson() {
        return this.delegate.getGson();
    }

    @Override
    public final ValidatorDependencies getRemoteConfig() {
        return this.delegate.getRemoteConfig();
    }

    @Override
    public final P_2 getScope() {
        return this.delegate.getScope();
    }

    @Override
    public final CoroutineContexts2 getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }
}
