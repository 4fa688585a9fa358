package pellevan.saypromo.manager

import okhttp3.HttpUrl
import pellevan.saypromo.common.DebugFlag
import pellevan.saypromo.common.EventsEngine
import pellevan.saypromo.model.data.AdParamsData

/**
 * Queues the ad's tracking URLs for sending, and its debug events while the debug flag is on.
 */
internal interface EventsManager {
    interface Dependencies {
        val debugFlag: DebugFlag
        val eventsEngine: EventsEngine
        val urlManager: UrlManager
    }

    fun track(url: HttpUrl)

    fun trackDebug(data: AdParamsData, tag: String, text: String? = null, duration: Long? = null, size: Long? = null)
}

internal fun EventsManager(dependencies: EventsManager.Dependencies): EventsManager =
    object : EventsManager, EventsManager.Dependencies by dependencies {
        override fun track(url: HttpUrl) {
            eventsEngine.track(url)
        }

        override fun trackDebug(data: AdParamsData, tag: String, text: String?, duration: Long?, size: Long?) {
            // The flag is read per event, so a response that turns it off stops the next ones.
            if (!debugFlag.debug) return
            eventsEngine.track(urlManager.getDebug(data, tag, text, duration, size))
        }
    }
