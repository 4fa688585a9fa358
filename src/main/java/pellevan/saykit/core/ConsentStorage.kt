package pellevan.saykit.core

/**
 * Keeps the consent flag and its grant timestamp. The flag mirrors the shared StorageState value.
 */
class ConsentStorage(val dependencies: ConsentStorageDependencies) : ConsentStorageApi, ConsentStorageDependencies by dependencies {
    var consentGranted: Boolean
    var grantedTimestamp: Int

    init {
        // the settings are loaded before the shared consent state is read
        dependencies.analyticsSettings
        // The shared flag is read under StorageState.LOCK, the same lock setConsent writes under.
        consentGranted = synchronized(StorageState.LOCK) { StorageState.consentWasGranted }
        // A stored timestamp of 0 counts as unset. The fixed fallback is written to the settings,
        // the preference cache and the field, so later reads see it.
        grantedTimestamp = (dependencies.analyticsSettings as SayKitAnalyticsSettings).gdprTimestamp
        if (grantedTimestamp == 0) {
            // no stored timestamp: a fixed default is stored instead
            (dependencies.analyticsSettings as SayKitAnalyticsSettings).gdprTimestamp = 1584621000
            PreferenceCache.instance.putInt("SAYKIT_GDPR_TIMESTAMP", 1584621000)
            grantedTimestamp = 1584621000
        }
    }

    /**
     * Sets consent to true, then stores the current time as an int in all three places.
     */
    fun grant() {
        (logger as AndroidLogger).logDebug("[ConsentStorage][grant]")
        setConsent(true)
        // The (int) cast drops the high bits of a larger value.
        val i = currentDuration.getValue().inWholeSeconds.toInt()
        (analyticsSettings as SayKitAnalyticsSettings).gdprTimestamp = i
        PreferenceCache.instance.putInt("SAYKIT_GDPR_TIMESTAMP", i)
        grantedTimestamp = i
    }

    override fun grantConsent() = grant()

    fun setConsent(z: Boolean) {
        // the settings are loaded before the shared consent state changes
        analyticsSettings
        // The flag write and the channel notification happen under one lock, so they stay together
        // for other holders of that lock.
        synchronized(StorageState.LOCK) {
            StorageState.consentWasGranted = z
            StorageState.eventChannel.tryEmit(Unit)
        }
        consentGranted = z
    }
}
