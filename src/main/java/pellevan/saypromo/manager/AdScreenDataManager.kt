package pellevan.saypromo.manager

import pellevan.saypromo.ad.AdController
import pellevan.saypromo.model.data.AdData

/**
 * Hands the ad to be shown, and its controller, to the ad screen. Only one ad is on screen at a
 * time: set refuses a second one until clear.
 */
internal interface AdScreenDataManager {
    interface Dependencies

    val adData: AdData?
    val adController: AdController?

    fun set(adData: AdData, adController: AdController): Boolean
    fun clear()
}

internal fun AdScreenDataManager(dependencies: AdScreenDataManager.Dependencies): AdScreenDataManager =
    object : AdScreenDataManager {
        override var adData: AdData? = null
        override var adController: AdController? = null

        @Synchronized
        override fun set(adData: AdData, adController: AdController): Boolean {
            if (this.adController != null) return false
            this.adData = adData
            this.adController = adController
            return true
        }

        @Synchronized
        override fun clear() {
            adData = null
            adController = null
        }
    }
