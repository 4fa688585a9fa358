package pellevan.bridge.unity

import pellevan.saykit.SayKit

/**
 * A suspending wrapper, so callers must run it from a coroutine.
 */
internal suspend fun showBannerCoroutine() = SayKit.showBanner()
