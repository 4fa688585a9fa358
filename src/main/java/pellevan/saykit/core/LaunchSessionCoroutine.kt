package pellevan.saykit.core

class LaunchSessionCoroutine(
    val owner: SayPayStorage,
    val flag: Boolean,
) {
    /**
     * Returns whatever the lifecycle call yields, hence Any? rather than a specific type.
     */
    suspend operator fun invoke() : Any? {
        return n1.l_2.a(owner.delegate.getLifecycle(), StoreFlagCoroutine(flag, null))
    }
}
