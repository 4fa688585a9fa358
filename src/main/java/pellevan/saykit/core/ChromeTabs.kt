package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.flow.Flow

/**
 * Opens payment and shop pages in a custom tab over the game. ChromeTabsLauncher is the
 * implementation.
 */
interface ChromeTabs

/**
 * What ChromeTabsLauncher is built from.
 */
interface ChromeTabsDependencies {
    val logger: Logger
    val activityProvider: ChromeTabsActivitySource
    val analytics: ChromeTabsAnalytics
    val errorReporter: ErrorReporter

    /**
     * Opens the page when a custom tab cannot.
     */
    val browserLauncher: ExternalBrowser
}

/**
 * The game's activity each time there is one; custom tabs start from it.
 */
interface ChromeTabsActivitySource {
    val commands: Flow<Activity>
}

/**
 * The custom tab's failure events.
 */
interface ChromeTabsAnalytics {
    fun log(type: String, message: String?, details: String?)
}

/**
 * Sends the events through the SDK's event logger: message as the event's external item id,
 * details as its purchase token field.
 */
class ChromeTabsAnalyticsImpl(private val eventLogger: EventLogger) : ChromeTabsAnalytics {
    override fun log(type: String, message: String?, details: String?) {
        // 114: every id at its default.
        EventLogger.log(eventLogger, type, 0, 0, 0, message, details, 114)
    }
}
