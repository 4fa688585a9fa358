package pellevan.saykit.core

import kotlin.time.Duration

/**
 * What the SDK keeps about the app across runs: when it first started the SDK (zero: not yet) and
 * whether this is the first run.
 */
interface AppStorage {
    var timestamp: Duration

    val isFirstRun: Boolean
}
