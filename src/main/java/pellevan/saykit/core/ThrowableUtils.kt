package pellevan.saykit.core

/**
 * A throwable's cause chain, outermost first: the throwable itself, then its cause, that cause's
 * cause, and so on down to the innermost one.
 */
object ThrowableUtils {
    @JvmStatic
    fun causes(throwable: Throwable): Sequence<Throwable> = generateSequence(throwable) { it.cause }

    @JvmStatic
    fun getCauseChain(throwable: Throwable): Sequence<Throwable> = causes(throwable)
}
