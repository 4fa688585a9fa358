package pellevan.saykit.core

/**
 * Suspending entry point that only delegates to poll on the receiver.
 */
internal suspend fun Initializer.pollContinuation() = poll()
