/*
 * Provides the factory functions that obtain a SayPromo, along with the internal implementation
 * behind it. The public factories return the instance held by a service locator. The internal
 * factory builds the implementation, which delegates every dependency member to the given
 * SayPromoDependencies. Each created ad gets its own AdController, starting in the Empty state.
 */
@file:JvmName("SayPromoKt")

package pellevan.saypromo

import android.content.Context
import kotlinx.coroutines.launch
import pellevan.saypromo.ad.AdController
import pellevan.saypromo.ad.AdControllerState
import pellevan.saypromo.SayPromoServiceLocatorKt.getSayPromoServiceLocator
import pellevan.shared.util.ignoreErrorCoroutineContext
import pellevan.shared.util.trimOrNullIfBlank

public fun SayPromo(context: Context): SayPromo = getSayPromoServiceLocator(context).sayPromo

public fun SayPromo(dependencies: SayPromo.Dependencies): SayPromo = getSayPromoServiceLocator(dependencies).sayPromo

internal fun SayPromo(dependencies: SayPromoDependencies): SayPromo =
    object :
        SayPromo,
        SayPromoDependencies by dependencies
    {
        // Both jobs start on the work context at construction and run independently, so createAd
        // may be called before creatives are cleared or the advertising id is loaded.
        init {
            coroutineScope.launch(coroutineContexts.work + ignoreErrorCoroutineContext) {
                filesManager.clearAllCreatives()
            }
            coroutineScope.launch(coroutineContexts.work + ignoreErrorCoroutineContext) {
                advertisingIdManager.getOrLoad()
            }
        }

        override fun createAd(placeId: String): SayPromoAd {
            // Only the trimmed id is passed on; a null result makes require throw
            // IllegalArgumentException.
            val trimmedPlaceId = placeId.trimOrNullIfBlank()
            require(trimmedPlaceId != null) { "placeId is null or blank" }
            return createSayPromoAd(trimmedPlaceId, null)
        }

        override fun createAd(placeId: String, bidResponse: String): SayPromoAd {
            val trimmedPlaceId = placeId.trimOrNullIfBlank()
            require(trimmedPlaceId != null) { "placeId is null or blank" }
            val trimmedBidResponse = bidResponse.trimOrNullIfBlank()
            require(trimmedBidResponse != null) { "bidResponse is null or blank" }
            return createSayPromoAd(trimmedPlaceId, trimmedBidResponse)
        }

        private fun createSayPromoAd(placeId: String, bidResponse: String?): SayPromoAd {
            // A new id is generated for every ad, even when the same placeId is used again.
            val controllerRequestId = idGenerator.generate(20)
            return SayPromoAd(
                AdController(
                    AdControllerState.Empty(placeId, controllerRequestId, bidResponse),
                    createAdControllerDependencies()
                )
            )
        }

        override fun generateToken(callback: SayPromoTokenCallback) {
            tokenLoader.load(callback)
        }
    }
