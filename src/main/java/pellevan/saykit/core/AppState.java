/*
 * Exposes app state to ad logic: it delegates analytics and settings storage to the container and
 * keeps the container's first-interstitial-shown flow.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class AppState implements AppStateProvider, AppStateDependencies {
    public final AppStateDependencies dependencies;
    public final MutableStateFlow firstInterstitialShownFlow;

    public AppState(SayKitContainer container) {
        this.dependencies = container;
        // Reading settingsStorageLazy here forces the settings storage to be created during
        // construction, and that storage must be a SayKitAnalyticsSettings or the cast throws.
        this.firstInterstitialShownFlow = ((SayKitAnalyticsSettings) ((SettingsStorage) container.settingsStorageLazy.getValue())).firstInterstitialShownFlow;
    }

    @Override
    public EventLogger getAnalytics() {
        return this.dependencies.getAnalytics();
    }

    @Override
    public SettingsStorage getSettingsStorage() {
        return this.dependencies.getSettingsStorage();
    }
}
