package pellevan.saykit.core

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * What OfferwallManager is built from.
 */
interface CoreComponent {
    val context: Context

    /**
     * The SDK's app-wide scope; reward callbacks run in it.
     */
    val appScope: CoroutineScope

    val logger: Logger

    /**
     * Gives the remote config in force; its sk_ofw_type turns the offerwall off when not positive.
     */
    val remoteConfig: ConfigSource

    val activityTracker: OfferwallActivitySource

    /**
     * The offerwall's reward loader (an OfferwallRewardLoader), started by the manager's init.
     */
    val webStore: OfferwallState

    /**
     * The same reward loader, as the screen's view model reaches it when the offerwall closes.
     */
    val offerwallState: OfferwallState
}

/**
 * The game's activities, as the offerwall starts its screen from them.
 */
interface OfferwallActivitySource {
    /**
     * The game's activity each time there is one.
     */
    val gameActivityEvents: Flow<Activity>
}

/**
 * Suspends until the first value.
 */
internal suspend fun <T> Flow<T>.awaitFirst(): T = first()

/**
 * Runs block; a failure other than cancellation is logged instead of thrown.
 */
internal inline fun CoreComponent.runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Throwable) {
        logger.logException("[OfferwallManager][runSafely]", e)
    }
}
