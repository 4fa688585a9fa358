package pellevan.saykit.core

/** Consent is not needed where the user is. */
object NotRequired : ConsentState {
    override fun toString() = "NotRequired"
}

/** Consent is needed and the form has to be shown. */
object Required : ConsentState {
    override fun toString() = "Required"
}

/** The user has answered the form. */
object Obtained : ConsentState {
    override fun toString() = "Obtained"
}

/** The provider does not know yet. */
object Unknown : ConsentState {
    override fun toString() = "Unknown"
}
