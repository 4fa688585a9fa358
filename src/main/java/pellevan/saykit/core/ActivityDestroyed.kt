package pellevan.saykit.core

/**
 * The tracked activity is gone; the tracker waits for the next one.
 */
object ActivityDestroyed : ActivityState() {
    override fun toString(): String = "Destroyed"
}
