package pellevan.saykit.core

/**
 * What AnalyticsEventsSender posts with: the HTTP client (identity), the app key (apiService), and
 * the network context.
 */
interface SenderDependencies {
    val logger: Logger
    val coroutineContexts: AnalyticsCoroutineContexts
    val apiService: SayKitApiKey
    val identity: NetworkClient
}
