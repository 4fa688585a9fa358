package pellevan.saykit.core

/**
 * The message defaults to the throwable's message, so both are null when no throwable is given.
 */
internal data class ClientError(val throwable: Throwable? = null, val message: String? = throwable?.message): PurchaseResult()
{
    /** An error the screen itself saw, with no throwable. */
    constructor(errorMessage: String) : this(null, errorMessage)
}
