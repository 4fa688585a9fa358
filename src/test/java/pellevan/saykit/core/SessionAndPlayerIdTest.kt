/*
 * Builds the object graph through ServiceLocator.setApplication. It then drives the session
 * tracker's refreshSessionId, with either the real clock or a clock moved by hand, and sets the
 * player id through ServiceLocator.playerId. The last session is read back from the stored
 * preferences, and the player id update is checked among the events the analytics server received.
 */
package pellevan.saykit.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.shared.catalogue.DateTimeFormatterImpl
import pellevan.shared.common.IdGenerator
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.TimeSnapshot
import standin.backend.AnalyticsBackend
import standin.backend.BackendServer

/**
 * The session id SayKit.getSessionId hands out and the player id SayKit.setPlayerId stores, on the
 * parts ServiceLocator builds.
 */
@RunWith(RobolectricTestRunner::class)
class SessionAndPlayerIdTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Reads the last session from the same shared preferences that ServiceLocator uses, as a new
     * launch would.
     */
    private fun lastSession() = LastSessionStorage(LastSessionComponents(ServiceLocator.sharedPreferences,
        lazy { DateTimeFormatterImpl() }, ServiceLocator.logger.value, ServiceLocator.crashlytics.value, ServiceLocator.currentDuration.value))

    @Test
    fun theSessionIdStaysWhileCalledAndTheNextLaunchReadsItAsTheLastSession() {
        ServiceLocator.setApplication(app)
        val tracker = ServiceLocator.sessionIdProvider.value as SessionTracker
        tracker.lastActivityTime = 0L // as on a fresh launch (an earlier test may have used it)
        val id = tracker.refreshSessionId()
        // The id is 16 characters long. A second call straight after returns the same id, and the
        // stored last session holds that id too.
        assertEquals(16, id.length)
        assertEquals(id, tracker.refreshSessionId())
        assertEquals(id, lastSession().lastSession)
    }

    @Test
    fun aNewSessionStartsOnlyAfterMoreThanTwoMinutesSinceThePreviousCall() {
        ServiceLocator.setApplication(app)
        var now: Duration = 1000.seconds
        val tracker = SessionTracker(object : SessionTrackerDependencies {
            override fun getCurrentDuration() = object : CurrentDuration {
                override fun getValue() = now
                override fun getSnapshot() = TimeSnapshot(now, Duration.ZERO)
            }
            override fun getCrashReporter() = ServiceLocator.crashlytics.value
            // Uses its own "other" preferences, so this tracker's sessions leave the shared last
            // session untouched.
            override fun getSessionStorage() = LastSessionStorage(LastSessionComponents(lazy { app.getSharedPreferences("other", 0) },
                lazy { DateTimeFormatterImpl() }, ServiceLocator.logger.value, ServiceLocator.crashlytics.value, getCurrentDuration()))
            override fun getIdGenerator() = IdGenerator()
        })
        val first = tracker.refreshSessionId()
        // Each call comes at most two minutes after the one before, so the id stays the same even
        // though 300 s pass in all. The next gap, 121 s, is more than two minutes and gives a new
        // id.
        for (step in listOf(90.seconds, 90.seconds, 2.minutes)) {
            now += step
            assertEquals(first, tracker.refreshSessionId())
        }
        now += 2.minutes + 1.seconds
        assertNotEquals(first, tracker.refreshSessionId())
    }

    @Test
    fun theSetPlayerIdIsStoredAndReportedButNeverCleared() {
        BackendServer.start()
        connectDeviceNetwork(app)
        ServiceLocator.setApplication(app)
        ServiceLocator.container.value.remoteConfig.runtime.analytics_events_trigger_count = 1

        // As SayKit.setPlayerId sets it.
        ServiceLocator.playerId.value.set("player-7")
        // Setting null afterwards leaves the stored id as it was.
        ServiceLocator.playerId.value.set(null)
        assertEquals("player-7", ServiceLocator.storage.value.playerId)
        // Polls the server up to 100 times, 100 ms apart, for the update_player_id event.
        val got = (1..100).firstNotNullOfOrNull {
            AnalyticsBackend.events("demo").lastOrNull { e -> e["event"] == "update_player_id" } ?: run { Thread.sleep(100); null }
        } ?: error("the server has ${AnalyticsBackend.events("demo")}")
        assertEquals("player-7", got["extra"])
        // Only one update reaches the server, so set(null) sends none.
        assertEquals(1, AnalyticsBackend.events("demo").count { e -> e["event"] == "update_player_id" })
    }
}
