package pellevan.saykit.core

/** The ad a presenter's show step hands to the load controller (its adUnit is the ad). */
internal typealias AdLoadRequest = AdSelection

/** The ad of a show request. */
internal val AdSelection.adUnit: AdInfo get() = adInfo
