package pellevan.bridge.unity

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

/**
 * A suspending wrapper that passes the flag straight to enablePremium.
 */
internal suspend fun enablePremiumWithFlagCoroutine(flag: Boolean) = SayKit.enablePremium(flag)

/**
 * The block SayKitBridge launches: runs the wrapper above in the bridge's scope.
 */
internal class EnablePremiumWithFlagCoroutine(private val flag: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        enablePremiumWithFlagCoroutine(flag)
    }
}
