package pellevan.bridge.unity

import pellevan.saykit.SayKit

/**
 * A suspending wrapper with no flag, unlike the flag variant.
 */
internal suspend fun disablePremiumCoroutine() = SayKit.disablePremium()
