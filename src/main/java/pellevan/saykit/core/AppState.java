package pellevan.saykit.core;

import Qe.D_2;

public final class AppState implements AppStateProvider, AppStateDependencies {
    public final AppStateDependencies dependencies;
    public final D_2 firstInterstitialShownFlow;

    public AppState(SayKitContainer container) {
        this.dependencies = container;
        // Taken from the settings storage once, at construction.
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
