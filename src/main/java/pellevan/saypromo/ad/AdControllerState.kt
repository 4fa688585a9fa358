package pellevan.saypromo.ad

import pellevan.saypromo.SayPromoAdLoadCallback
import pellevan.saypromo.SayPromoAdShowCallback
import pellevan.saypromo.model.data.AdData
import pellevan.saypromo.model.data.AdParamsData

/**
 * Empty -> Loading -> Loaded -> Displayed, and Destroyed from any of them; nothing leaves
 * Destroyed.
 */
internal sealed class AdControllerState {
    /**
     * resourceId names the ad's creative directory.
     */
    class Empty(val placeId: String, val resourceId: String, val bidResponse: String?) : AdControllerState()

    /**
     * adData is set once the server has answered, while the creative still downloads.
     */
    class Loading(
        val adParamsData: AdParamsData,
        val sayPromoAdLoadCallback: SayPromoAdLoadCallback,
        val adData: AdData?,
    ) : AdControllerState()

    class Loaded(val adData: AdData, val adParamsData: AdParamsData) : AdControllerState()

    class Displayed(
        val adData: AdData,
        val adParamsData: AdParamsData,
        val sayPromoAdShowCallback: SayPromoAdShowCallback,
    ) : AdControllerState()

    class Destroyed(val adParamsData: AdParamsData) : AdControllerState()
}
