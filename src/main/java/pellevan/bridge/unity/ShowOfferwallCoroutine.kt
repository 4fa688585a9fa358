package pellevan.bridge.unity

import pellevan.saykit.SayKit

/**
 * A suspending wrapper. The position may be null and is passed as is.
 */
internal suspend fun showOfferwallCoroutine(position: String?) = SayKit.showOfferwall(position)
