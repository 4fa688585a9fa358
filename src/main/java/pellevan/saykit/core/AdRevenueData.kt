package pellevan.saykit.core

/**
 * The data of a banner's revenue event (StateFlowEmitter): the ad that paid.
 */
typealias AdRevenueData = AdInfo2

internal val AdRevenueEvent.data: AdRevenueData get() = ad
