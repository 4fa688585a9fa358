package pellevan.saykit.core

/**
 * Prepares the local notifications of the run when the config allows them.
 */
fun interface LocalNotificationsPreloader {
    fun preloadIfNeeded(enabled: Boolean)
}
