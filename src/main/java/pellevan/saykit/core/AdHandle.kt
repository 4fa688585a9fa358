package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * One full-screen ad unit of a mediation: it loads one ad at a time, holds the loaded ad, shows it
 * and reports what happens to it as events (Loaded, LoadErrorEvent, DisplayedEvent, AdHidden, ...).
 */
interface AdHandle {
    val adUnitId: String
    var loadedAd: AdInfo?
    val events: Flow<ConsentMarker>

    /** Creates the mediation's ad object once; a load needs it. */
    suspend fun awaitReady()

    fun putExtra(key: String, value: Any)

    /** Loads an ad and waits for the outcome: LoadSuccess with the ad, or LoadFailure. */
    suspend fun load(options: LoadOptions): LoadOutcome

    /** Shows the loaded ad on the current activity under the given placement. */
    suspend fun showAd(name: String, sortMode: PurchaseSortMode)

    /** Whether an ad is loaded and ready to show. */
    fun isLoaded(): Boolean

    /** Drops the held ad once the mediation no longer has it ready. */
    fun destroy()
}

/** The ad unit id, under the getter the bidding adapters call. */
fun AdHandle.getAdUnitId(): String = adUnitId

/** The loaded ad, if any. */
fun AdHandle.getLoadedAd(): AdInfo? = loadedAd

/** A load, under the name the bidding adapters call it by: LoadSuccess or LoadFailure. */
suspend fun AdHandle.showAd(options: LoadOptions): LoadOutcome = load(options)

/** A show of the loaded ad with the impression payload, under the name the bidding adapters call. */
suspend fun AdHandle.loadAd(payload: String, mode: PurchaseSortMode) = showAd(payload, mode)

/** Makes the unit ready to load, under the name the post-bidding adapter calls. */
suspend fun AdHandle.resume() = awaitReady()

/** The unit's events. */
fun AdHandle.getFlow(): Flow<ConsentMarker> = events

/** The unit's events, under the call the post-bidding forwarder makes. */
fun AdHandle.events(): Flow<ConsentMarker> = events
