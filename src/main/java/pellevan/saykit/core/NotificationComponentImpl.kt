/*
 * Builds the notification center's parts from the app container. Each part is made once, on first
 * use, and the getters hand out those same instances. The store sits on its own Room database. The
 * alarm scheduler reports its failures through a reporter that both logs them and tracks them.
 * Foreground state comes from the activity tracker's shared state.
 */
package pellevan.saykit.core

import android.app.AlarmManager
import android.content.Context
import androidx.room.Room
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import pellevan.saykit.feature.notification.db.NotificationDatabase
import pellevan.shared.platform.CurrentDuration

/**
 * The notification center's parts as the app's container gives them: the notifications kept in
 * their own database, the system alarm that wakes the center, the trigger validator and schedule calculator, the display, whether the game
 * is in the foreground (the activity tracker's resumed state), and the analytics.
 */
internal class NotificationComponentImpl(private val container: DependencyContainerImpl) : NotificationComponent {
    /**
     * The database is only built when the store is first used, so it is not opened until
     * notifications are touched.
     */
    private val database by lazy {
        Room.databaseBuilder(container.context, NotificationDatabase::class.java, "saykit_notifications.db").build()
    }
    private val store by lazy {
        NotificationStore(object : NotificationStorageDependencies {
            override fun getLogger(): Logger = container.logger
            override fun getNotificationDao() = database.notificationDao()
        })
    }
    private val timer by lazy {
        NotificationAlarmSchedulerImpl(object : NotificationAlarmDependencies {
            override val context: Context get() = container.context
            // The alarm service is looked up from the context on every read, not kept.
            override val alarmManager: AlarmManager get() = container.context.getSystemService(AlarmManager::class.java)
            override val logger: Logger get() = container.logger
            override val coroutineContexts: CoroutineContexts2 get() = container.coroutineContexts
            override val preferences: ErrorReporter get() = container.exceptionReporter
            // A failed alarm is logged and also tracked as an sk_exception event, with the
            // exception's message as the event's value.
            override val reporter = FailureReporter { message, exception ->
                container.logger.logException(message, exception)
                container.tracker.trackEvent("sk_exception", message, exception.message)
            }
        })
    }
    private val validator by lazy { NotificationTriggerValidator(container) }
    private val presenter by lazy { NotificationPresenter(container) }
    private val foreground = object : AppForegroundState {
        // The tracker's shared state is read as a boolean flow on each access to
        // isAppForegrounded.
        @Suppress("UNCHECKED_CAST")
        override val isAppForegrounded get() = container.gameActivityTracker.sharedState as StateFlow<Boolean>
    }

    override fun getScope(): CoroutineScope = container.scope
    override fun getLogger(): Logger = container.logger
    override fun getCurrentDuration(): CurrentDuration = container.currentDuration
    override fun getGson(): Gson = container.gson
    override fun getNotificationStore() = store
    override fun getTimer(): NotificationAlarmScheduler = timer
    override fun getTriggerValidator() = validator
    /**
     * A new calculator is made on every call, unlike the other parts, which are made once.
     */
    override fun getScheduleCalculator() = ScheduleCalculator()
    override fun getNotificationPresenter(): NotificationDisplay = presenter
    override fun getAppContext(): AppForegroundState = foreground
    /**
     * Analytics come from the container on every call, not from a field here.
     */
    override fun getAnalytics(): AnalyticsEvents = container.getAnalytics()
}
