/*
 * Wraps a NotificationPresenter and, when invoked, calls its ensureChannel with false.
 */
package pellevan.saykit.core

class ClearNotificationsCoroutine(
    private val center: NotificationPresenter
) {
    suspend operator fun invoke() {
        center.ensureChannel(false)
    }
}
