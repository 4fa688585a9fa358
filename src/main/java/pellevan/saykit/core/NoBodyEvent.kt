package pellevan.saykit.core

/**
 * A stored event read without its body: its id and the time it was stored.
 */
data class NoBodyEvent(val id: Int, val epochSec: Long)
