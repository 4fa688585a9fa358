/*
 * Runs web-shop and product jobs as coroutines in the scope of the wrapped ServiceLocator3, and
 * forwards every ServiceLocator3 getter to that same object. Each public action builds a task
 * object and passes it to request as the producer. request pairs it with a consumer that only
 * returns Unit. request returns as soon as the coroutine is launched.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineStart;

public final class BillingRequestHandlerImpl implements ScopeService, ServiceLocator3 {
    /**
     * Supplies the scope that request launches into and backs every forwarded getter; set once in
     * the constructor.
     */
    public final ServiceLocator3 delegate;

    public BillingRequestHandlerImpl(ServiceLocator3 serviceLocator) {
        this.delegate = serviceLocator;
    }

    /**
     * Ignores its argument and always returns Unit.INSTANCE, so a caller can discard a job's result.
     */
    public static final Unit discardUnit(Unit unit) {
        return Unit.INSTANCE;
    }

    public final void setWebShopParams(String id, String event) {
        // The lambda casts its argument to Unit, so any non-Unit, non-null value passed to it
        // throws ClassCastException; returnUnit, by contrast, accepts any Object.
        request(given -> discardUnit((Unit) given), new TrackedJobTask(this, id, event));
    }

    public static final Unit returnUnit(Object obj) {
        return Unit.INSTANCE;
    }

    public static void launchRequest(BillingRequestHandlerImpl scope, AcceptProductTask productAcceptCoroutine) {
        // Uses returnUnit, which takes Object, so no cast is applied to the value it receives.
        scope.request(BillingRequestHandlerImpl::returnUnit, productAcceptCoroutine);
    }

    public final void request(Function1 consumer, Function1 producer) {
        // Starts at once with CoroutineStart.DEFAULT and adds no context elements, so the job
        // takes its dispatcher and parent job from the delegate's scope, and cancelling that scope
        // cancels the job; the caller does not wait for it.
        BuildersKt.launch(this.delegate.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProducerConsumerTask(producer, this, consumer));
    }

    /**
     * Same as setWebShopParams but with WebShopLauncher.
     */
    public final void showWebShop(String id, String event) {
        request(given -> ignoreUnit((Unit) given), new WebShopLauncher(this, id, event));
    }

    public static final Unit ignoreUnit(Unit unit) {
        return Unit.INSTANCE;
    }

    @Override
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override
    public final Storage getStorage() {
        return this.delegate.getStorage();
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
    public final CoroutineScope getScope() {
        return this.delegate.getScope();
    }

    @Override
    public final CoroutineContexts2 getCoroutineContexts() {
        return this.delegate.getCoroutineContexts();
    }
}
