package pellevan.saykit.core

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope

/**
 * The ads configurator's events, sent through the SDK's event logger: numbers go in the event's
 * first two values, texts (JSON of the old and new settings) in its first two texts.
 */
internal class EventReporter(private val eventLogger: EventLogger) {

    /** Whether the runtime config lets the event through at level (the events tracker decides). */
    fun isEventAllowed(name: String, level: LogLevel): Boolean =
        (eventLogger as EventsTracker).isEventAllowed(name, level)

    fun track(name: String, value: Int = 0, extraValue: Int = 0) {
        eventLogger.log(name, value1 = value, value2 = extraValue)
    }

    fun track(name: String, data: JsonObject?, extraData: JsonObject?) {
        eventLogger.log(name, extra1 = data?.toString(), extra2 = extraData?.toString())
    }

    fun trackEvent(name: String, data: String? = null, extraData: String? = null) {
        eventLogger.log(name, extra1 = data, extra2 = extraData)
    }

    /** An event with the value before and after a change. */
    fun trackChange(name: String, before: String?, after: String?) = trackEvent(name, before, after)
}

/** The SDK's scope as the ads configurator launches its emits in it. */
internal val AppComponent.sayKitScope: CoroutineScope get() = appScope

/** The ads configurator's event reporter on the container's event logger. */
internal val AppComponent.sayKitReporter: EventReporter get() = EventReporter(network)
