package pellevan.saykit.core

/**
 * Localizations fetched from the backend for the app key that the game's config gives.
 */
class BridgeNetworkLocalizationDtoSource(val dependencies: Dependencies) : LocalizationDtoSource {
    interface Dependencies {
        val appSettings: AppKeyProviderImpl
    }
}
