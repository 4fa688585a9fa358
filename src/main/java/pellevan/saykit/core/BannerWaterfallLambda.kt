/*
 * Forwards each banner event's ad info to waterfall-result logging under the sk_banner_waterfall
 * name.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class BannerWaterfallLambda(
    private val initializer: MaxMediationInitializer,
) {
    suspend operator fun invoke(event: BannerEvent) {
        initializer.logWaterfallResult(event.adInfo, "sk_banner_waterfall")
    }
}
