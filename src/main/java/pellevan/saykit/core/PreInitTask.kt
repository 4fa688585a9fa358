package pellevan.saykit.core

/**
 * The work that runs before the start reports RemoteConfig: nothing of its own is joined yet, so it
 * returns at once.
 */
object PreInitTask {
    fun run() {
    }
}
