/*
 * When disabled, saves the banner's current duration as the manager's end time; enabling clears
 * it.
 */
package pellevan.saykit.core

internal class DurationUpdateAction(
    private val manager: BannerAdManager,
) {
    suspend operator fun invoke(enabled: Boolean) {
        manager.endTime = if (!enabled) {
            manager.bannerView.currentDuration.value
        } else null
    }
}
