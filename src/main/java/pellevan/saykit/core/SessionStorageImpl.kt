package pellevan.saykit.core

/**
 * The stored facts of the app's launches and the session the SDK is in: the session tracker hands
 * out the session id (a new one after a pause).
 */
class SessionStorageImpl(
    override val data: SessionStorage.Data,
    private val sessions: () -> SessionIdProvider,
) : SessionStorage {
    /** The current session id; asking counts as activity, so the session stays open. */
    fun refreshSessionId(): String = sessions().refreshSessionId()
}
