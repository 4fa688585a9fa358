package pellevan.saykit.core

/**
 * The consent form could not be loaded; carries the form error.
 */
internal data class ErrorState(val error: GoogleConsentError) : ErrorStateBase {
    /**
     * Reads Error rather than ErrorState, like FormSuccess reads Success.
     */
    override fun toString() = "Error(error=$error)"
}
