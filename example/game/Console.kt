package game

/**
 * One line at a time on standard output: events come from the SDK's threads while the start
 * prints on the main thread.
 */
object Console {
    @JvmStatic
    @Synchronized
    fun line(text: String) {
        println(text)
        System.out.flush()
    }
}
