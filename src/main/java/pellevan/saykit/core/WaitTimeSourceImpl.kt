package pellevan.saykit.core

/**
 * How long after a pre-bidding ad the first fetch waits at most (in seconds; none: no wait),
 * read and written under lock.
 */
internal class WaitTimeSourceImpl {
    val lock = Any()

    var waitSeconds: Int? = null
}
