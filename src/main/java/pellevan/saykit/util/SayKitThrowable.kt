package pellevan.saykit.util

/**
 * A failure the SDK reports with its own context: the message says where it happened, the cause
 * (when there is one) what went wrong.
 */
class SayKitThrowable(cause: Throwable?, message: String) : Throwable(message, cause) {
    constructor(message: String) : this(null, message)
}
