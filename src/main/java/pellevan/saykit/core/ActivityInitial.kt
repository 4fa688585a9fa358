package pellevan.saykit.core

/**
 * No activity has been seen yet.
 */
object ActivityInitial : ActivityState() {
    override fun toString(): String = "Initial"
}
