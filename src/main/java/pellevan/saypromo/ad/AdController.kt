package pellevan.saypromo.ad

import kotlin.time.Duration.Companion.seconds
import pellevan.saypromo.SayPromoAdLoadCallback
import pellevan.saypromo.SayPromoAdLoadResult
import pellevan.saypromo.SayPromoAdShowCallback
import pellevan.saypromo.SayPromoAdShowResult
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.common.AdLoader
import pellevan.saypromo.common.CoroutineContexts
import pellevan.saypromo.manager.AdScreenDataManager
import pellevan.saypromo.manager.CreativePackageManager
import pellevan.saypromo.manager.EventsManager
import pellevan.saypromo.manager.FilesManager
import pellevan.saypromo.platform.AdActivityLauncher
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.platform.CurrentDuration

/**
 * Runs one ad through its states (see AdControllerState): the public calls load, show and destroy
 * it; the ad screen reports what happens on it through the other calls.
 */
internal interface AdController {
    interface Dependencies {
        val adLoader: AdLoader
        val adScreenDataManager: AdScreenDataManager
        val coroutineContexts: CoroutineContexts
        val creativePackageManager: CreativePackageManager
        val currentDuration: CurrentDuration
        val dateTimeFormatter: DateTimeFormatter
        val eventsManager: EventsManager
        val filesManager: FilesManager
    }

    fun onLoad(sayPromoAdLoadCallback: SayPromoAdLoadCallback): SayPromoAdLoadResult
    fun onShow(adActivityLauncher: AdActivityLauncher, sayPromoAdShowCallback: SayPromoAdShowCallback): SayPromoAdShowResult
    fun onDestroy()

    fun onDisplayed()
    fun onClick(origin: String, params: Map<String, String>?)
    fun onEvent(event: String, extra: String, origin: String, params: Map<String, String>?)
    fun onOpenLink()
    fun onError(throwable: SayPromoThrowable.Web)
    fun onHidden()
    fun onDestroyed()
}

/**
 * How long a load may take, from the request to the creative on disk.
 */
internal val TIMEOUT = 30.seconds

/**
 * Factory that hides AdControllerImpl behind the AdController interface.
 */
internal fun AdController(adControllerState: AdControllerState, dependencies: AdController.Dependencies): AdController =
    AdControllerImpl(adControllerState, dependencies)
