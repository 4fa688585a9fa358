package pellevan.saykit.core

/**
 * The banner coordinator's warnings and failures as analytics events: a message and, for a
 * failure, the error's message.
 */
interface BannerEventTracker : AdEventTracker {
    fun track(name: String, message: String? = null, errorMessage: String? = null) = log(name, message, errorMessage)
}
