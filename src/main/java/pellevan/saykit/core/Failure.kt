package pellevan.saykit.core

/**
 * Outcome variant that holds the throwable the failure came from.
 */
internal data class Failure(
    val throwable: Throwable
) : Outcome()
