package pellevan.saykit.core

/**
 * How the events endpoint answered a batch: taken (Success), taken with sending to stop for good
 * (Disabled), or not taken (NetworkError, with the reason).
 */
sealed interface SendResult {
    data object Success : SendSuccess

    data object Disabled : SendDisabled

    class NetworkError(override val error: Throwable) : SendFailure
}
