package pellevan.saykit.core

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex

/**
 * The notification center as its add action sees it. NotificationScheduler is the implementation.
 */
interface UiAdapter {
    val dependencies: NotificationComponent
    val mutex: Mutex
    val isInitialized: StateFlow<Boolean?>

    suspend fun rescheduleNotifications(nowMs: Long)
}
