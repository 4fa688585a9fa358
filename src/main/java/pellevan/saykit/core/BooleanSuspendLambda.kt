package pellevan.saykit.core

/**
 * The predicate that passes a true value: waits on a switch until it is on (the last argument is
 * the decompiled completion).
 */
internal class BooleanSuspendLambda(@Suppress("UNUSED_PARAMETER") completion: Any?) : suspend (Boolean) -> Boolean {
    override suspend fun invoke(value: Boolean): Boolean = value
}
