/*
 * Hides the banner through the purchase state once the ad manager is initialized. Before that, it
 * stores false in pendingBannerVisible instead.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKit

class HideBannerLambda {
    suspend fun run() {
        // The cast throws ClassCastException if SayKit.adManager is not an AdManager.
        val saykit = SayKit.adManager as AdManager
        saykit.environment.getLogger().logDebug("[AdManager][hideBanner]")
        if (!saykit.initialized.value) {
            saykit.environment.getLogger().logDebug("[AdManager][hideBanner] Save pending call, since mediation not initialized")
            saykit.pendingBannerVisible = false
        } else {
            saykit.environment.getPurchaseState().hideBanner()
        }
    }
}
