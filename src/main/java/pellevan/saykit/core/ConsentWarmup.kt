/*
 * Suspends while NotificationTokenManager requests notification permission; no other step runs.
 */
package pellevan.saykit.core

class ConsentWarmup {
    suspend operator fun invoke() {
        NotificationTokenManager.requestNotificationPermission()
    }
}
