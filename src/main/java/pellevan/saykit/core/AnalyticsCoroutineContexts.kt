package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext

/**
 * The contexts the analytics pipeline runs on: default work (encryption, batch building), the
 * database, and the network.
 */
interface AnalyticsCoroutineContexts {
    val default: CoroutineContext
    val defaultDispatcher: CoroutineContext
    val databaseContext: CoroutineContext
    val networkDispatcher: CoroutineContext
}
