package pellevan.bridge.unity

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

/**
 * A suspending wrapper, so callers must run it from a coroutine.
 */
internal suspend fun hideBannerCoroutine() = SayKit.hideBanner()

/**
 * The block SayKitBridge launches: runs the wrapper above in the bridge's scope.
 */
internal class HideBannerCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        hideBannerCoroutine()
    }
}
