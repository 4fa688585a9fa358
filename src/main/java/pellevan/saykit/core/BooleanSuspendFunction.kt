package pellevan.saykit.core

// Passes the given flag through unchanged.
internal class BooleanSuspendFunction : suspend (Boolean) -> Boolean {

    /**
     * Being suspend, it fits wherever a suspending Boolean mapper is expected.
     */
    override suspend fun invoke(value: Boolean): Boolean {
        return value
    }
}
