package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * The lite loaders of a full-screen format as the load controller drives them: one handle per
 * lite ad unit, started from the format's lite config, loading after the base round, showing
 * their ads and passing their events on. Its settings carry the double-bid rule.
 * AdLiteLoaderAdapter implements it.
 */
internal interface LiteLoaderAdapter {
    /** The lite units by ad unit id. */
    val handles: Map<String, AdHandle>

    val config: LiteLoaderSettings?

    suspend fun init(item: LiteAdConfig?)

    suspend fun collectLoadTriggers(triggers: Flow<Unit>)

    suspend fun collectResults(controller: FullscreenLoadController)

    /** The ads the lite units hold. */
    fun loadedLiteAds(): List<AdInfo>

    suspend fun load(sourceAd: AdInfo, fetchId: Int)

    suspend fun show(adInfo: AdInfo, placement: String, mode: PurchaseSortMode)
}

/** The lite units by ad unit id. */
internal val LiteLoaderAdapter.loaders: Map<String, AdHandle> get() = handles

/** The ads the lite units hold. */
internal fun LiteLoaderAdapter.getLoadedAds(): List<AdInfo> = loadedLiteAds()
