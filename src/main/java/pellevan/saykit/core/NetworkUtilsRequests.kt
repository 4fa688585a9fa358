package pellevan.saykit.core

import com.google.gson.JsonElement

/**
 * A show counter of an ad request, as its timers list carries it (AdRequestOptions.timers).
 */
internal typealias AdShowCounter = Int?

/**
 * One of the ads a full-screen request was chosen among (AdRequestOptions.ads).
 */
internal typealias FullscreenAdImpObserver = AdInfo

/** The selection's network config, under its getter name. */
internal fun AdSelection.getNetworkConfig(): AdFullscreenNetworkConfig? = networkConfig

/** The selected ad, under its getter name. */
internal fun AdSelection.getAdInfo(): AdInfo = adInfo

/** The ad's own data, under its getter name. */
internal fun AdInfo.getAd(): AdInfo2 = ad

/**
 * The ad described for an analytics event with the given request options ([AdInfo2.toJson]).
 */
internal fun AdInfo2.toJsonTree(params: AdRequestParams): JsonElement = toJson(params)
