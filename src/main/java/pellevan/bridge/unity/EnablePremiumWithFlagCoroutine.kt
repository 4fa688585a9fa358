package pellevan.bridge.unity

import pellevan.saykit.SayKit

/**
 * A suspending wrapper that passes the flag straight to enablePremium.
 */
internal suspend fun enablePremiumWithFlagCoroutine(flag: Boolean) = SayKit.enablePremium(flag)
