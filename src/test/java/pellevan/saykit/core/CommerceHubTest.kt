/*
 * Exercises parts that ServiceLocator builds from the Application: notification scheduling against
 * the shadow AlarmManager, catalogue offer tracking through a local backend server, and the push
 * token callback. Each test calls setApplication first, because the locator's values are built
 * from it.
 */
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
import standin.backend.BackendServer

/**
 * The commerce parts as ServiceLocator builds them from the app's container.
 */
@RunWith(RobolectricTestRunner::class)
class CommerceHubTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aScheduledNotificationSetsTheSystemAlarmAndClearingCancelsIt() = runBlocking {
        ServiceLocator.setApplication(app)
        val center = ServiceLocator.notificationCenter.value as NotificationScheduler
        center.changes.value = true
        // Taken before scheduling. With the 60 s interval, the alarm time must lie between this
        // moment plus 60 000 ms and the check time plus 60 000 ms.
        val before = System.currentTimeMillis()
        center.scheduleNotification("""{"id":"a","title":"T","message":"M","isRecurring":false,"timeIntervalTrigger":{"interval":60}}""")
        // The container keeps the Application it was built with (an earlier test may have built it).
        val alarms = shadowOf(ServiceLocator.context.value.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(NotificationAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertEquals(true, alarm.triggerAtTime in before + 60_000..System.currentTimeMillis() + 60_000)
        center.removeAllScheduledNotifications()
        // Removing all notifications cancels the alarm, so nothing is left scheduled.
        assertNull(alarms.nextScheduledAlarm)
    }

    @Test
    fun aCatalogueOfferIsTrackedWithTheAppKeyAndTheDeviceId() = runBlocking {
        // The server is started before anything is sent. received() then returns the calls it got
        // under the given name, and the last one is checked.
        BackendServer.start()
        ServiceLocator.setApplication(app)
        // Robolectric has no android_id, so the device gets its id here.
        ServiceLocator.deviceId.value.value = "device-1"
        ServiceLocator.sayCatalogueManager.value.trackOffer("shop_button")
        val offer = BackendServer.received("catalogue.offer").last().params()
        // device_id is the value set above, and source is the argument given to trackOffer.
        assertEquals(mapOf("appkey" to "demo", "device_id" to "device-1", "source" to "shop_button"), offer)
    }

    @Test
    fun theGameHearsOfAMissingPushTokenAsAnEmptyOne() {
        ServiceLocator.setApplication(app)
        val heard = java.util.concurrent.LinkedBlockingQueue<String>()
        NotificationTokenManager.callback = pellevan.saykit.SayKitNotificationTokenReceivedCallback { heard.put(it) }
        // A null token reaches the callback as an empty string. poll waits up to 5 s in case the
        // callback arrives on another thread.
        NotificationTokenManager.token = null
        NotificationTokenManager.callTokenReceivedCallback()
        assertEquals("", heard.poll(5, java.util.concurrent.TimeUnit.SECONDS))
    }
}
