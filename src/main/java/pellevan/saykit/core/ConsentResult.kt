package pellevan.saykit.core

/**
 * How one consent request ended: consent settled (ConsentSuccess), a step failed (ConsentError)
 * or the time ran out (ConsentTimeout).
 */
sealed class ConsentResult

class ConsentSuccess : ConsentResult()

class ConsentTimeout : ConsentResult()

/**
 * A failed step. A provider's own error, such as GoogleConsentError, says what failed.
 */
open class ConsentError : ConsentResult()
