package pellevan.saykit.core

/**
 * The server took the batch and asked the SDK to stop sending analytics.
 */
sealed interface SendDisabled : SendSuccess
