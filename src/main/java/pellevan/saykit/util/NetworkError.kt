package pellevan.saykit.util

/**
 * A request that reached the server but got no usable answer: a failed status or a missing or
 * invalid body. The message says which.
 */
class NetworkError(message: String) : Exception(message)
