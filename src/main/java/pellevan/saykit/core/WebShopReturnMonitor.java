/*
 * Holds the web shop's ShopState and an event flow, and passes scope, settings, logging, lifecycle
 * and activity lookups through to the container.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class WebShopReturnMonitor implements WebShopDependencies, AppDependencies2 {
    public ShopState state;
    public final AppDependencies2 dependencies;
    public final MutableSharedFlow events;

    public WebShopReturnMonitor(SayKitContainer container) {
        this.dependencies = container;
        // With no replay and no buffer, emit suspends until every current subscriber has taken the
        // value, and a value emitted while nobody subscribes is dropped.
        this.events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    }

    @Override
    public CoroutineScope getAppScope() {
        return this.dependencies.getAppScope();
    }

    @Override
    public Settings getSettings() {
        return this.dependencies.getSettings();
    }

    @Override
    public Logger getLogger() {
        return this.dependencies.getLogger();
    }

    @Override
    public ActivityProvider getLifecycle() {
        return this.dependencies.getLifecycle();
    }

    @Override
    public ActivityProvider getActivityProvider() {
        return this.dependencies.getActivityProvider();
    }
}
