package pellevan.saykit.core

/**
 * The server took the batch, so its events can be deleted.
 */
sealed interface SendSuccess : SendResult
