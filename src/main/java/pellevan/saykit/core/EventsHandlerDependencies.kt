package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pellevan.saykit.feature.analytics.database.AnalyticsDatabase
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * What AnalyticsEventsHandler works with: the stored events, the batch builder and sender, the
 * config that sets batch size, limits and timing, the network status, the foreground state
 * (eventSource), and where it logs, reports and tracks.
 */
interface EventsHandlerDependencies {
    val logger: Logger
    val settings: ConfigSource
    val eventsRepository: AnalyticsEventStorage
    val batchBuilder: AnalyticsBatchBuilder
    val eventsSender: EventsSender
    val networkMonitor: NetworkSource
    val eventSource: AppStateSource
    val coroutineContexts: AnalyticsCoroutineContexts
    val currentDuration: CurrentDuration
    val timeDiffer: TimeDiffer
    val crashReporter: ErrorReporter
    val eventTracker: EventLogger
    val analyticsDatabase: AnalyticsDatabase
    val scope: CoroutineScope
    val coroutineScope: CoroutineScope

    /**
     * Starts block on coroutineScope and returns at once.
     */
    fun runSuspending(block: suspend CoroutineScope.() -> Unit): Job = coroutineScope.launch(block = block)
}
