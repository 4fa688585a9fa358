/*
 * When invoked, initializes the ads settings taken from the repository's services.
 */
package pellevan.saykit.core

class ConfigLoadCoroutine internal constructor(private val repository: Initializer) {

    suspend operator fun invoke() = repository.services.getAdsSettings().initialize()
}
