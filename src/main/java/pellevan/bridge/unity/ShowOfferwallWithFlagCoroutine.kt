package pellevan.bridge.unity

import pellevan.saykit.SayKit

/**
 * Same as showOfferwallCoroutine, but also forwards the flag.
 */
internal suspend fun showOfferwallWithFlagCoroutine(position: String?, flag: Boolean) =
    SayKit.showOfferwall(position, flag)
