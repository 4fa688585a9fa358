package pellevan.saykit.core;

import Ne.P_2;

import Qe.C_2;
import Qe.J_2;

/**
 * All dependency getters delegate to the container passed in. state stays null until something
 * assigns it.
 */
public final class WebShopReturnMonitor implements WebShopDependencies, AppDependencies2 {
    public ShopState state;
    public final AppDependencies2 dependencies;
    public final C_2 events;

    public WebShopReturnMonitor(SayKitContainer container) {
        this.dependencies = container;
        this.events = J_2.b(0, 0, null, 7, null);
    }

    @Override
    public P_2 getAppScope() {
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
}
