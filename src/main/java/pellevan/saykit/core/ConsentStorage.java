package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.time.Duration;

import pellevan.shared.platform.CurrentDuration;

/**
 * Keeps the consent flag and its grant timestamp. The flag mirrors the shared StorageState value.
 */
public final class ConsentStorage implements ConsentStorageApi, ConsentStorageDependencies {
    public final ConsentStorageDependencies $$delegate_0;
    public boolean consentGranted;
    public int grantedTimestamp;

    public ConsentStorage(ServiceLocator serviceLocator) {
        this.$$delegate_0 = serviceLocator;
        // the settings are loaded before the shared consent state is read
        serviceLocator.analyticsSettings.getValue();
        boolean granted;
        // The shared flag is read under StorageState.LOCK, the same lock setConsent writes under.
        synchronized (StorageState.LOCK) {
            granted = StorageState.consentWasGranted;
        }
        this.consentGranted = granted;
        // A stored timestamp of 0 counts as unset. The fixed fallback is written to the settings,
        // the preference cache and the field, so later reads see it.
        if ((this.grantedTimestamp = ((SayKitAnalyticsSettings) serviceLocator.analyticsSettings.getValue()).gdprTimestamp) == 0) {
            // no stored timestamp: a fixed default is stored instead
            ((SayKitAnalyticsSettings) serviceLocator.getAnalyticsSettings()).gdprTimestamp = 1584621000;
            PreferenceCache.instance.putInt("SAYKIT_GDPR_TIMESTAMP", 1584621000);
            this.grantedTimestamp = 1584621000;
        }
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return this.$$delegate_0.getCurrentDuration();
    }

    @Override
    public final Logger getLogger() {
        return this.$$delegate_0.getLogger();
    }

    @Override
    public final SettingsStorage getAnalyticsSettings() {
        return this.$$delegate_0.getAnalyticsSettings();
    }

    /**
     * Sets consent to true, then stores the current time as an int in all three places.
     */
    public final void grant() {
        ((AndroidLogger) this.$$delegate_0.getLogger()).logDebug("[ConsentStorage][grant]");
        setConsent(true);
        // The (int) cast drops the high bits of a larger value.
        int i = (int) Duration.getInWholeSeconds_impl(this.$$delegate_0.getCurrentDuration().getValue_UwyO8pc());
        ((SayKitAnalyticsSettings) this.$$delegate_0.getAnalyticsSettings()).gdprTimestamp = i;
        PreferenceCache.instance.putInt("SAYKIT_GDPR_TIMESTAMP", i);
        this.grantedTimestamp = i;
    }

    public final void setConsent(boolean z) {
        // the settings are loaded before the shared consent state changes
        this.$$delegate_0.getAnalyticsSettings();
        // The flag write and the channel notification happen under one lock, so they stay together
        // for other holders of that lock.
        synchronized (StorageState.LOCK) {
            StorageState.consentWasGranted = z;
            StorageState.eventChannel.tryEmit(Unit.INSTANCE);
        }
        this.consentGranted = z;
    }
}
