package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * The session as the ad counters see it: SessionTracker keeps its id and signals each new session.
 */
internal typealias SettingsImpl = SessionTracker

/** The current session's id. */
internal fun SessionTracker.getSessionId(): String = sessionId

/** Emits once for each new session, after its id is stored. */
@Suppress("UNCHECKED_CAST")
internal val SessionTracker.sessionChanges: Flow<Unit> get() = channel as Flow<Unit>
