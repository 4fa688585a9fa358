package pellevan.saykit.core

/**
 * How a retry of the stored failed confirmations ended.
 */
sealed interface ConfirmationRetryResult

/** Nothing was stored, so nothing was retried. */
object NoFailedConfirmations : ConfirmationRetryResult

/** Every stored confirmation went through (or failed for good) and none is kept. */
object FailedConfirmationsResolved : ConfirmationRetryResult

/** Some confirmations failed again in a way a later try may pass; they stay stored. */
object FailedConfirmationsPending : ConfirmationRetryResult
