/*
 * An exception that replaces its own stack trace with one fixed frame.
 */
package pellevan.saykit.platform

private class PrettyNetworkException(message: String?, cause: Throwable?) : Exception(message, cause) {
    init {
        stackTrace = arrayOf(
            StackTraceElement("cronet", "cronet", "cronet", 666)
        )
    }
}
