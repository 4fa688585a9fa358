/*
 * Declares the per-ad public operations, with an internal factory that forwards each of them to an
 * AdController.
 */
package pellevan.saypromo

import android.app.Activity
import pellevan.saypromo.ad.AdController
import pellevan.saypromo.platform.AdActivityLauncher

public interface SayPromoAd {
    public fun load(callback: SayPromoAdLoadCallback): SayPromoAdLoadResult
    public fun show(activity: Activity, callback: SayPromoAdShowCallback): SayPromoAdShowResult
    public fun destroy()
}

/**
 * The public face of one ad; every call goes to its controller.
 */
internal fun SayPromoAd(adController: AdController): SayPromoAd = object : SayPromoAd {
    override fun load(callback: SayPromoAdLoadCallback): SayPromoAdLoadResult = adController.onLoad(callback)

    // A new AdActivityLauncher wraps the given activity on every show call, and the result
    // returned is the controller's.
    override fun show(activity: Activity, callback: SayPromoAdShowCallback): SayPromoAdShowResult =
        adController.onShow(AdActivityLauncher(activity), callback)

    override fun destroy() {
        adController.onDestroy()
    }
}
