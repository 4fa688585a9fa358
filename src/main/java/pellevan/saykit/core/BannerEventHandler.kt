package pellevan.saykit.core

import kotlinx.coroutines.launch

/**
 * Turns banner events into analytics and reporting calls; shown and paid events are handled by the
 * manager.
 */
internal class BannerEventHandler(private val manager: BannerAdManager) : suspend (BannerAdEvent) -> Unit {
    override suspend operator fun invoke(event: BannerAdEvent) {
        when (event) {
            is BannerLoadedEvent -> {
                // The same request string is tracked here and handed to the reporter below.
                val adRequest = BannerAdManager.createAdRequest(
                    event.ad, event.format,
                    event.placement, event.screen, event.attempt, event.sessionId,
                    event.waterfall, null
                )

                manager.services.analyticsTracker().track(
                    "banner_loaded",
                    value = event.loadTime.inWholeMilliseconds,
                    data = adRequest,
                    extra = event.format.value,
                )

                val reporter = manager.services.bannerReporter() as BannerReporterImpl
                val adUnitId = event.ad.adUnitId
                val loadTime = event.loadTime
                // Reporting runs only when its config is enabled, in a separate coroutine so this
                // handler does not wait; a format past the fourth throws.
                if (reporter.config.enabled) {
                    // The first two formats are reported as 0, the other two as 1
                    val formatType = when (event.format.ordinal) {
                        0, 1 -> 0
                        2, 3 -> 1
                        else -> throw NoWhenBranchMatchedException()
                    }
                    reporter.services.coroutineScope().launch {
                        ReportBannerLoadedSuspend(reporter, adUnitId, loadTime, formatType, adRequest)()
                    }
                }
            }
            is ResultGroup -> {
                manager.services.analyticsTracker().track(
                    "banner_compare",
                    value = event.value,
                    data = manager.describe(event.first),
                    extra = manager.describe(event.second),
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
                    event.ad, event.format,
                    event.placement, event.screen, event.attempt, event.sessionId,
                    event.waterfall, null
                )

                manager.services.analyticsTracker().track(
                    "banner_click",
                    data = adRequest,
                    extra = event.format.value,
                )
            }
            is BannerFetchEvent -> {
                val tracker = manager.services.analyticsTracker() as AnalyticsTrackerImpl
                // The enabled check comes first so the request string is built only when the event
                // will be sent.
                if (tracker.isEnabled("banner_fetch", EventLevel.Debug)) {
                    tracker.sendEvent(
                        "banner_fetch",
                        data = BannerAdManager.createAdRequest(
                            event.adUnitId, event.format, event.placement, event.screen, event.attempt
                        ),
                    )
                }
            }
            is BannerErrorEvent -> {
                // Silent errors are never tracked.
                if (!event.error.isSilent()) {
                    val tracker = manager.services.analyticsTracker() as AnalyticsTrackerImpl
                    if (tracker.isEnabled("banner_error", EventLevel.Debug)) {
                        tracker.sendEvent(
                            "banner_error",
                            value = event.duration.inWholeMilliseconds,
                            data = BannerAdManager.createAdRequest(
                                event.adUnitId, event.format, event.placement, event.screen, event.attempt
                            ),
                            extra = event.error.toLogString(),
                        )
                    }
                }
            }
            is BannerFailedEvent -> {
                // Unlike the other events, the error goes in data and the request in extra.
                val tracker = manager.services.analyticsTracker() as AnalyticsTrackerImpl
                if (tracker.isEnabled("banner_failed", EventLevel.Debug)) {
                    tracker.sendEvent(
                        "banner_failed",
                        data = event.error.toLogString(),
                        extra = BannerAdManager.createAdRequest(
                            event.ad, event.format, event.placement, event.screen, event.attempt, event.sessionId,
                            event.waterfall, null
                        ),
                    )
                }
            }
            is BannerDisplayedEvent -> {
                manager.bannerDisplayed.emit(Unit)
            }
        }
    }
}
