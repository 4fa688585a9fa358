package pellevan.saykit.core

/**
 * Wakes the Facebook SDK once the start is done.
 */
fun interface FacebookSdkPing {
    fun ping()
}
