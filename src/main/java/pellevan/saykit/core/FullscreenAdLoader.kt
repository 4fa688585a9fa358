package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * Loads the ads of one full-screen format and keeps what loaded. select picks the ads to show
 * (isRewardReplace: for an interstitial shown in place of a rewarded ad; validate: drop ads the
 * mediation no longer holds ready first, as a show does, where an availability check only
 * peeks).
 */
internal interface FullscreenAdLoader : AdShower, AdDisplayState {
    /** The events of all its ad units: loads, load errors, displays, clicks, closes, revenue. */
    val events: Flow<ConsentMarker>

    fun select(isRewardReplace: Boolean, validate: Boolean): AdSelectionResult?

    fun isReady(): Boolean

    /** Whether the loader has nothing to load, so no ad can be ready. */
    fun isSkipped(): Boolean

    fun loadedAds(): List<AdInfo>

    fun configure(config: AdFullscreenConfig)

    /** Loads the ad units of these ads again, as live updates ask. */
    suspend fun loadLive(ads: List<AdInfo>, fetchId: Int)
}
