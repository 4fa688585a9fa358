package pellevan.saykit.core

import okhttp3.OkHttpClient

/**
 * What SayCatalogueManager2 is built from.
 */
interface SayCatalogueDependencies {
    val logger: Logger

    /**
     * The app key that names the game to the catalogue backend.
     */
    val appKey: String

    /**
     * The device id sent with offer tracking.
     */
    val deviceId: String

    val httpClient: OkHttpClient

    fun catalogueDisplay(): CatalogueDisplay
}
