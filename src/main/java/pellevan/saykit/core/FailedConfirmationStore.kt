package pellevan.saykit.core

/**
 * The failed confirmations as other services hold them; FailedConfirmationRepository is the
 * implementation.
 */
interface FailedConfirmationStore
