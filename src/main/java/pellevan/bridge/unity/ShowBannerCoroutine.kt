package pellevan.bridge.unity

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

/**
 * A suspending wrapper, so callers must run it from a coroutine.
 */
internal suspend fun showBannerCoroutine() = SayKit.showBanner()

/**
 * The block SayKitBridge launches: runs the wrapper above in the bridge's scope.
 */
internal class ShowBannerCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        showBannerCoroutine()
    }
}
