package pellevan.saykit.core

/**
 * What an AdMob native load reports on its event flow: the load's result (NativeLoadResult), then
 * the shown ad's impressions (ImpressionEvent) and paid revenue (RevenueEvent).
 */
sealed interface NativeAdEvent
