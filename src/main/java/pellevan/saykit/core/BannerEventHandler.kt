/*
 * Routes each banner ad event either to an analytics record or back into the banner manager,
 * serving as a suspend function that takes a BannerAdEvent. Load and click events build an ad
 * request from the event's fields and track it, while fetch, error and failed events build JSON
 * and send it only when that event name is enabled at debug level. Shown and paid events go to the
 * manager's handlers, and a displayed event emits to bannerFirstRender. A load may also launch a
 * separate report on the reporter's own scope.
 */
package pellevan.saykit.core

import kotlinx.coroutines.launch

internal class BannerEventHandler(private val manager: BannerAdManager) : suspend (BannerAdEvent) -> Unit {
    override suspend operator fun invoke(event: BannerAdEvent) {
        when (event) {
            is LoadEvent -> {
                // Load events pass null for both trailing arguments, while click and failed events
                // pass the banner's requestId as the first of them.
                val adRequest = BannerAdManager.createAdRequest(
                    event.adUnit, event.type,
                    event.floor, event.floorIndex, event.floorCoefficient, event.hasBackup,
                    null, null
                )

                // The duration is tracked in whole milliseconds, truncated, so 1.8 s is recorded
                // as 1800 and 999.9 ms as 999.
                manager.services.analyticsTracker().track(
                    "banner_loaded",
                    value = event.duration.inWholeMilliseconds,
                    data = adRequest,
                    extra = event.type.value,
                )

                val reporter = manager.services.bannerReporter() as BannerReporterImpl
                val adUnitId = event.adUnit.adUnitId
                val loadTime = event.duration
                // This track call above runs for every load, but the loaded report is launched
                // only when the reporter's config is enabled.
                if (reporter.config.enabled) {
                    // The first two formats are reported as 0, the other two as 1
                    val formatType = when (event.type.ordinal) {
                        // For example, ordinal 2 gives 1, and any ordinal above 3 throws, which
                        // ends this handler call before the report is launched.
                        0, 1 -> 0
                        2, 3 -> 1
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Launching lets the handler return without waiting for the report, and the
                    // launched block only uses values already read from the event.
                    reporter.services.coroutineScope().launch {
                        ReportBannerLoadedSuspend(reporter, adUnitId, loadTime, formatType, adRequest)()
                    }
                }
            }
            is ResultGroup -> {
                // The value is the group's count, and both lists are serialized by the manager as
                // doubles.
                manager.services.analyticsTracker().track(
                    "banner_compare",
                    value = event.count.toLong(),
                    data = manager.serializeListOfDoubles(event.items as List<Double>),
                    extra = manager.serializeListOfDoubles(event.extras as List<Double>),
                )
            }
            is AdShownEvent -> {
                manager.handleShown(event)
            }
            is AdPaidEvent -> {
                manager.handlePaid(event)
            }
            is BannerClickEvent -> {
                val adRequest = BannerAdManager.createAdRequest(
                    event.banner.adInfo, event.banner.type,
                    event.banner.floor, event.banner.floorIndex, event.banner.floorCoefficient, event.banner.isExtraLoad,
                    event.banner.requestId, null
                )

                manager.services.analyticsTracker().track(
                    "banner_click",
                    data = adRequest,
                    extra = event.banner.type.value,
                )
            }
            is FetchEvent -> {
                val tracker = manager.services.analyticsTracker() as AnalyticsTrackerImpl
                // The enabled check comes before the JSON is built, so nothing is serialized when
                // banner_fetch is off at debug level.
                if (tracker.isEnabled("banner_fetch", LogLevel.Debug)) {
                    tracker.sendEvent(
                        "banner_fetch",
                        data = BannerAdManager.buildAdParamsJson(
                            event.adUnitId, event.type, event.floor, event.floorIndex, event.floorCoefficient
                        ),
                    )
                }
            }
            is BannerErrorEvent -> {
                // No-fill errors are never sent, and any other error still has to pass the
                // debug-level check.
                if (!event.error.isNoFill) {
                    val tracker = manager.services.analyticsTracker() as AnalyticsTrackerImpl
                    if (tracker.isEnabled("banner_error", LogLevel.Debug)) {
                        tracker.sendEvent(
                            "banner_error",
                            value = event.duration.inWholeMilliseconds,
                            data = BannerAdManager.buildAdParamsJson(
                                event.adUnitId, event.type, event.floor, event.floorIndex, event.floorCoefficient
                            ),
                            extra = AdErrorSerializer.toJson(event.error, null, false),
                        )
                    }
                }
            }
            is BannerFailedEvent -> {
                val tracker = manager.services.analyticsTracker() as AnalyticsTrackerImpl
                if (tracker.isEnabled("banner_failed", LogLevel.Debug)) {
                    // Here the error JSON goes in data and the ad request in extra, the reverse of
                    // the banner_error layout, where data holds the ad params and extra the error.
                    tracker.sendEvent(
                        "banner_failed",
                        data = AdErrorSerializer.toJson(event.error, null, false),
                        extra = BannerAdManager.createAdRequest(
                            event.banner.adInfo, event.banner.type, event.banner.floor, event.banner.floorIndex, event.banner.floorCoefficient, event.banner.isExtraLoad,
                            event.banner.requestId, null
                        ),
                    )
                }
            }
            is BannerDisplayedEvent -> {
                // Every displayed event emits true, not only the first, and emit is a suspend call
                // that this handler waits on.
                manager.bannerFirstRender.emit(true)
            }
        }
    }
}
