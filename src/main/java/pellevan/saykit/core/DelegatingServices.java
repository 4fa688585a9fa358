/*
 * Exposes the config store and preferences of a DependencyContainer under MarkerC and MarkerF by
 * forwarding each getter to it.
 */
package pellevan.saykit.core;

public final class DelegatingServices implements MarkerC, MarkerF {
    public final MarkerF delegate;

    public DelegatingServices(DependencyContainer dependencyContainer) {
        // The container is kept as its MarkerF view.
        this.delegate = dependencyContainer;
    }

    @Override // pellevan.saykit.core.MarkerF
    public final ConfigStore getConfigStore() {
        return this.delegate.getConfigStore();
    }

    @Override // pellevan.saykit.core.MarkerF
    public final PreferencesStorage getPreferences() {
        return this.delegate.getPreferences();
    }
}
