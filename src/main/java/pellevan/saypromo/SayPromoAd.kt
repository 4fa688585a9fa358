package pellevan.saypromo

import android.app.Activity

public interface SayPromoAd {
    /**
     * Returns a synchronous result, and also reports the outcome through the callback.
     */
    public fun load(callback: SayPromoAdLoadCallback): SayPromoAdLoadResult
    public fun show(activity: Activity, callback: SayPromoAdShowCallback): SayPromoAdShowResult
    public fun destroy()
}
