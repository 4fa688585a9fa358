package pellevan.saykit.core

/**
 * Where localizations come from. BridgeNetworkLocalizationDtoSource fetches them for the app key.
 */
interface LocalizationDtoSource
