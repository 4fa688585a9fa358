package pellevan.saykit.core

/**
 * The batch was not taken; its events stay stored and go with a later batch.
 */
sealed interface SendFailure : SendResult {
    val error: Throwable
}
