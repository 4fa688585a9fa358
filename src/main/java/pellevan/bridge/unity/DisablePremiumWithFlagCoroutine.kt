package pellevan.bridge.unity

import pellevan.saykit.SayKit

/**
 * A suspending wrapper that passes the flag straight to disablePremium.
 */
internal suspend fun disablePremiumWithFlagCoroutine(flag: Boolean) = SayKit.disablePremium(flag)
