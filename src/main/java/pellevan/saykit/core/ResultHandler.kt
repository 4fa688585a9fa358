package pellevan.saykit.core

/**
 * Hears how each purchase validation request ended: whether it succeeded, a short reason and
 * the server's body when there was one.
 */
interface ResultHandler {
    fun onResult(success: Boolean, message: String?, body: String?)
}
