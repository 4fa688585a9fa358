package pellevan.saykit.core

/**
 * The availability of a format whose loader has nothing to load (code 3).
 */
object SkippedState : Duration() {
    override fun getMillis(): Long = 3L

    override fun toString(): String = "Skip"
}
