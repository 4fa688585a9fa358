package pellevan.saykit.core

import android.app.AlarmManager
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.saykit.feature.notification.receiver.NotificationAlarmReceiver

/**
 * The notification center as ServiceLocator builds it from the app's container.
 */
@RunWith(RobolectricTestRunner::class)
class CommerceHubTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aScheduledNotificationSetsTheSystemAlarmAndClearingCancelsIt() = runBlocking {
        ServiceLocator.setApplication(app)
        val center = ServiceLocator.notificationCenter.value as NotificationScheduler
        center.changes.value = true
        val before = System.currentTimeMillis()
        center.scheduleNotification("""{"id":"a","title":"T","message":"M","isRecurring":false,"timeIntervalTrigger":{"interval":60}}""")
        // The container keeps the Application it was built with (an earlier test may have built it).
        val alarms = shadowOf(ServiceLocator.context.value.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(NotificationAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertEquals(true, alarm.triggerAtTime in before + 60_000..System.currentTimeMillis() + 60_000)
        center.removeAllScheduledNotifications()
        assertNull(alarms.nextScheduledAlarm)
    }
}
