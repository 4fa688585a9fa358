package pellevan.saykit.core

/**
 * The texts of one event, named as the attribution code adds them: "message" is the event's first
 * text, "stacktrace" its second.
 */
class EventFields {
    var message: String? = null
    var stacktrace: String? = null

    fun add(name: String, value: String?) {
        when (name) {
            "message" -> message = value
            "stacktrace" -> stacktrace = value
        }
    }
}

/**
 * An event with the texts fields adds.
 */
fun EventLogger.log(name: String, fields: EventFields.() -> Unit) {
    val texts = EventFields().apply(fields)
    trackEvent(name, extra1 = texts.message, extra2 = texts.stacktrace)
}
