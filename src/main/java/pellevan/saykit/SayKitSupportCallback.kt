package pellevan.saykit

fun interface SayKitSupportCallback {

    /**
     * Receives whether the support page was opened.
     */
    operator fun invoke(success: Boolean)
}
