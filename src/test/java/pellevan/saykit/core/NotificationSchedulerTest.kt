/*
 * Tests NotificationScheduler against an in-memory Room store, the real trigger validator,
 * schedule calculator and presenter, with a fake clock, alarm scheduler and analytics sink. nowMs
 * is the only time source: tests move it forward and then call handleAction or onEventReceived to
 * stand for the alarm firing. Every alarm set or cancel is appended to alarms, so the whole
 * scheduling history can be asserted. Posted notifications are read back through Robolectric's
 * NotificationManager shadow, including the intent behind each tap. The init block grants the
 * notification permission and registers a launcher activity before any test runs.
 */
package pellevan.saykit.core

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.feature.notification.db.NotificationDatabase
import org.robolectric.Shadows.shadowOf
import pellevan.shared.manager.PermissionManager
import pellevan.shared.platform.CurrentDuration

@RunWith(RobolectricTestRunner::class)
class NotificationSchedulerTest {
    /**
     * Fake clock in milliseconds, read through getCurrentDuration; a 60 s interval scheduled at
     * the start gives 1_000_000 + 60_000 = 1_060_000.
     */
    private var nowMs = 1_000_000L
    /**
     * setNotificationAlarm and runInScope both append here in call order, and the tests compare
     * either the whole list or its last entry.
     */
    private val alarms = mutableListOf<Long?>() // null = cancelled
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val notificationManager = context.getSystemService(NotificationManager::class.java)
    private val events = mutableListOf<String>()
    private val db = Room.inMemoryDatabaseBuilder(context, NotificationDatabase::class.java).build()
    private val testLogger = silentLogger
    /**
     * The store writes to the in-memory db, so rows() shows exactly what the scheduler persisted.
     */
    private val store = NotificationStore(object : NotificationStorageDependencies {
        override fun getLogger() = testLogger
        override fun getNotificationDao() = db.notificationDao()
    })
    private val validator = NotificationTriggerValidator(
        dependencies<DependencyContainer>("getLogger" to testLogger, "getTriggerSource" to CalendarTriggerCalculator(ScheduleCalculator()))
    )
    private val presenter = NotificationPresenter(dependencies<DependencyContainer>(
        "getContext" to context,
        "getNotificationManager" to notificationManager,
        "getLogger" to testLogger,
        "getPermissionManager" to PermissionManager(object : PermissionManager.Dependencies {
            override val context = this@NotificationSchedulerTest.context
        }),
        "getLazyScope" to lazy { CoroutineScope(Dispatchers.Unconfined) },
    ))
    private val scheduler = NotificationScheduler(object : NotificationComponent {
        // A new Unconfined scope on every call, so the scheduler's launched work also starts
        // inline in the test thread.
        override fun getScope() = CoroutineScope(Dispatchers.Unconfined)
        override fun getLogger() = testLogger
        override fun getCurrentDuration() = object : CurrentDuration {
            override fun getValue(): Duration = nowMs.milliseconds
            override fun getSnapshot() = throw UnsupportedOperationException()
        }
        override fun getGson() = Gson()
        override fun getNotificationStore() = store
        override fun getTimer() = object : NotificationAlarmScheduler {
            override suspend fun setNotificationAlarm(time: Long) { alarms += time }
            override suspend fun runInScope() { alarms += null }
            override fun setSystemChangesReceiverEnabled(enabled: Boolean) {}
        }
        override fun getTriggerValidator() = validator
        override fun getScheduleCalculator() = ScheduleCalculator()
        override fun getNotificationPresenter() = presenter
        override fun getAppContext() = object : AppForegroundState {
            override val isAppForegrounded = MutableStateFlow(false)
        }
        override fun getAnalytics() = object : AnalyticsEvents {
            override fun logEvent(name: String, message: String?, details: String?, data: String?) { events += name }
        }
    }).apply { changes.value = true }

    init {
        // Granted on the shadow application before any test, together with the MAIN/LAUNCHER
        // activity registered below, so the presenter can post and build the tap intent.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The game's launcher activity, which a notification opens.
        val launcher = ComponentName(context, "com.example.game.GameActivity")
        shadowOf(context.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(context.packageManager).addIntentFilterForActivity(
            launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) },
        )
    }

    /**
     * Each test instance builds its own in-memory database, which is closed after the test.
     */
    @After
    fun close() = db.close()

    /** The posted notifications: tag, title, text and the deep link their tap carries. */
    private fun posted() = shadowOf(notificationManager).allNotifications.map { n ->
        val extras = n.extras
        val tap = shadowOf(n.contentIntent).savedIntent
        // The tag is found among activeNotifications by identity; single() throws if the
        // notification is no longer active, so posted() also checks that it is still in the tray.
        listOf(
            shadowOf(notificationManager).activeNotifications.single { it.notification === n }.tag,
            extras.getString(Notification.EXTRA_TITLE),
            extras.getCharSequence(Notification.EXTRA_TEXT)?.toString(),
            tap.getStringExtra("saykit.notification_deeplink"),
            tap.getBooleanExtra("saykit.notification", false).toString(),
        )
    }

    private fun request(id: String, trigger: String, recurring: Boolean = false) =
        """{"id":"$id","title":"T $id","message":"M $id","deeplink":"game://$id","icon":"ic_$id","isRecurring":$recurring,$trigger}"""

    /**
     * runBlocking because the DAO query suspends; it is called both inside and outside the tests'
     * own runBlocking.
     */
    private fun rows() = runBlocking { db.notificationDao().queryAll() }

    @Test
    fun scheduledNotificationIsStoredAlarmedAndShownWhenItFires() = runBlocking {
        scheduler.scheduleNotification(request("a", """"timeIntervalTrigger":{"interval":60}"""))
        assertEquals(listOf("a"), rows().map { it.id })
        // The interval is in seconds: 60 becomes 60_000 ms after nowMs, that is 1_060_000.
        assertEquals(nowMs + 60_000, rows().single().nextTriggerTime)
        assertEquals(listOf<Long?>(nowMs + 60_000), alarms)

        // The alarm fires: the worker hands the center its action.
        nowMs += 60_000
        // A null action at exactly the trigger time is enough for the stored notification to count
        // as due and be shown.
        scheduler.handleAction(null)
        assertEquals(listOf(listOf("a", "T a", "M a", "game://a", "true")), posted())
        assertEquals(listOf("sk_local_notification_show"), events)
        // A one-shot notification is gone once shown, and no alarm is left.
        assertTrue(rows().isEmpty())
        assertEquals(null, alarms.last())

        // Removing what was delivered takes it off the tray.
        scheduler.removeDeliveredNotification("a")
        assertTrue(shadowOf(notificationManager).activeNotifications.isEmpty())
    }

    @Test
    fun recurringNotificationFiresAgainOneIntervalLater() = runBlocking {
        scheduler.scheduleNotification(request("r", """"timeIntervalTrigger":{"interval":30}""", recurring = true))
        // 45 s is past the 30 s trigger but short of a second one; after showing, lastTriggerTime
        // is the current 1_045_000 and the next alarm is counted from it, 1_075_000, rather than
        // from the scheduled 1_030_000.
        nowMs += 45_000
        // The "Alarm" event is another way in that presents the due notification and reschedules
        // the recurring one.
        scheduler.onEventReceived("Alarm")
        assertEquals(1, posted().size)
        assertEquals(nowMs, rows().single().lastTriggerTime)
        assertEquals(nowMs + 30_000, alarms.last())
    }

    @Test
    fun removingByIdAndClearingAllCancelWhatIsStored() = runBlocking {
        scheduler.scheduleNotification(request("a", """"timeIntervalTrigger":{"interval":60}"""))
        scheduler.scheduleNotification(request("b", """"timeIntervalTrigger":{"interval":120}"""))
        // Drops the two entries from scheduling, so the checks below see only what removal does.
        alarms.clear()
        // An unknown id changes nothing, not even an alarm reset.
        scheduler.removeScheduledNotification("unknown")
        assertTrue(alarms.isEmpty())
        scheduler.removeScheduledNotification("a")
        assertEquals(listOf("b"), rows().map { it.id })
        // After "a" is removed the alarm moves to the remaining row's time: 1_000_000 + 120_000.
        assertEquals(listOf<Long?>(nowMs + 120_000), alarms)
        assertTrue(store.hasAny())
        scheduler.removeAllScheduledNotifications()
        assertTrue(rows().isEmpty())
        assertFalse(store.hasAny())
        assertEquals(null, alarms.last())
    }

    @Test
    fun invalidOrDisabledRequestsAreNotStored() = runBlocking {
        // A zero interval, a request with no trigger and unparsable text are all refused, and only
        // one sk_error event results across the three.
        scheduler.scheduleNotification(request("zero", """"timeIntervalTrigger":{"interval":0}"""))
        scheduler.scheduleNotification(request("none", """"x":1"""))
        scheduler.scheduleNotification("not json")
        assertEquals(listOf("sk_error"), events)
        // With changes false even a valid request is neither stored nor alarmed.
        scheduler.changes.value = false
        scheduler.scheduleNotification(request("off", """"timeIntervalTrigger":{"interval":60}"""))
        assertTrue(rows().isEmpty())
        assertTrue(alarms.isEmpty())
    }

    @Test
    fun calendarTriggersFireAtTheNextMatchingTime() {
        val utc = ZoneOffset.UTC
        val from = LocalDateTime.of(2025, 3, 10, 12, 0).toInstant(utc).toEpochMilli() // a Monday
        fun next(date: CalendarDate) = ScheduleCalculator.nextMatchingTime(from, date, utc)
        fun at(d: Int, h: Int, m: Int) = LocalDateTime.of(2025, 3, d, h, m).toInstant(utc).toEpochMilli()
        // 18:30 is still ahead of the noon start, so the match falls later the same day.
        assertEquals(at(10, 18, 30), next(CalendarDate(hour = 18, minute = 30)))
        // 9:00 has already passed at noon, so the next match is the following day.
        assertEquals(at(11, 9, 0), next(CalendarDate(hour = 9, minute = 0, second = 0)))
        // Weekdays count from 1 = Sunday: 4 is the coming Wednesday.
        assertEquals(at(12, 8, 0), next(CalendarDate(weekday = 4, hour = 8, minute = 0, second = 0)))
        // A year before the start's year has no matching time left, so nextMatchingTime returns
        // null.
        assertNull(next(CalendarDate(year = 2024)))
        // A calendar trigger with no time left is rejected when scheduled.
        assertEquals(false, validator.isCalendarTriggerValid(CalendarDate(year = 2020), from))
    }
}
