package pellevan.saykit.core

class ClearNotificationsCoroutine(
    private val center: NotificationCenter
) {
    /**
     * All work is delegated to createChannel, called with false.
     */
    suspend operator fun invoke() {
        center.createChannel(false)
    }
}
