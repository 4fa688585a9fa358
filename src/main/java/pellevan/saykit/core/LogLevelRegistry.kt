package pellevan.saykit.core

import java.util.concurrent.ConcurrentHashMap

/**
 * The log level set for each log tag (the remote config's runtime debug value for SayKit's tag).
 */
object LogLevelRegistry {
    private val levels = ConcurrentHashMap<String, Int>()

    fun setLevel(tag: String, level: Int) {
        levels[tag] = level
    }
}
