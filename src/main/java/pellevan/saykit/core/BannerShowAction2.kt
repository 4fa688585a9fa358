/*
 * Shows the banner through the ad manager if mediation is initialized. Otherwise it only sets
 * pendingBannerVisible.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKit

internal class BannerShowAction2 {
    suspend operator fun invoke() {
        val adManager = SayKit.adManager as AdManagerImpl
        (adManager.host.logger as AndroidLogger).logDebug("[AdManager][showBanner]")
        // The flag is read once, so a change during this call is not seen.
        val isMediationInitialized = adManager.mediationInitialized.value
        adManager.host.apply {
            if (!isMediationInitialized) {
                (logger as AndroidLogger).logDebug("[AdManager][showBanner] Save pending call, since mediation not initialized")
                adManager.pendingBannerVisible = true
                return@apply
            }
            (bannerManager as BannerManagerImpl).show()
        }
    }
}
