package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Writes the stored state to storage.json on each change signal: the values are copied under
 * StorageState.LOCK, then written outside it. A failed write is logged and reported.
 */
internal object StorageWriter : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val settings = synchronized(StorageState.LOCK) {
            UserSettings().apply {
                consetWasGranted = StorageState.consentWasGranted
                idfv = StorageState.idfv
                isPremium = StorageState.premium
                isSmartUser = StorageState.smartUser
                playerId = StorageState.playerId
                rateAppPopupWasShowed = StorageState.rateAppPopupShown
                overriddenSystemLanguage = StorageState.overriddenSystemLanguage
            }
        }
        try {
            StorageState.storageFile.parentFile?.mkdirs()
            StorageState.storageFile.writeText(GsonHolder.gson.value.toJson(settings))
        } catch (error: Throwable) {
            (ServiceLocator.logger.value as AndroidLogger).logException("[Storage][writeFile]", error)
            ServiceLocator.crashlytics.value.reportException(error)
        }
    }
}
