package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * The lite loaders of a full-screen format as the load controller drives them: one handle per
 * lite ad unit, started from the format's lite config, loading after the base round, showing
 * their ads and passing their events on. Its settings carry the double-bid rule.
 */
internal interface LiteLoaderAdapter {
    val loaders: Map<String, AdHandle>

    val config: LiteLoaderSettings?

    suspend fun init(item: LiteAdConfig?)

    suspend fun collectLoadTriggers(triggers: Flow<Unit>)

    suspend fun collectResults(controller: FullscreenLoadController)

    fun getLoadedAds(): List<AdInfo>

    suspend fun load(sourceAd: AdInfo, fetchId: Int)

    suspend fun show(adInfo: AdInfo, placement: String, mode: PurchaseSortMode)
}
