package pellevan.saykit.core

/**
 * What LiveUpdatesInteractor takes: the log, the SDK's analytics events, the request context and
 * the config the answers change (remoteConfig), the stored state and the server (repository), and
 * the sender of the server's commands to Firebase and Facebook (firebaseTracker).
 */
internal interface LiveUpdatesDeps {
    val logger: Logger
    val analytics: EventsTracker
    val remoteConfig: LiveUpdatesRemoteConfig
    val repository: LiveUpdatesRepositoryImpl
    val firebaseTracker: EventSender
}

/**
 * The remote config's side of the live updates: the context a request of one kind carries, and
 * what an answer changes in the config.
 */
internal interface LiveUpdatesRemoteConfig {
    suspend fun createContext(kind: String): LiveUpdatesContext

    suspend fun handleResponse(response: LiveUpdatesResponse)
}
