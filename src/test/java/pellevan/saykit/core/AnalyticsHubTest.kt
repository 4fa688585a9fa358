package pellevan.saykit.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.AnalyticsBackend
import standin.backend.BackendServer

/**
 * A game event as SayKit tracks it, through the parts ServiceLocator gives SayKit: it reaches the
 * events endpoint under the app's key, with the level the level timer stored.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsHubTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aTrackedLevelEventReachesTheEventsEndpoint() {
        BackendServer.start()
        connectDeviceNetwork(app)
        ServiceLocator.setApplication(app)
        ServiceLocator.container.value.remoteConfig.runtime.analytics_events_trigger_count = 1
        // As SayKit.trackLevelCompleted reports level 4.
        val chunkTracker = ServiceLocator.chunkTracker.value
        val levelDuration = chunkTracker.dependencies.levelTimer.levelDuration(4)
        chunkTracker.dependencies.analyticsTracker.trackEvent(
            "level_completed", value1 = levelDuration.inWholeSeconds, value2 = 300, value3 = 1, extra1 = "hard"
        )

        val got = (1..100).firstNotNullOfOrNull {
            AnalyticsBackend.events("demo").lastOrNull { e -> e["event"] == "level_completed" } ?: run { Thread.sleep(100); null }
        } ?: error("the server has ${AnalyticsBackend.events("demo")}")
        assertEquals(300L, got["param2"])
        assertEquals("hard", got["extra"])
        assertEquals(4, (got["level"] as Number).toInt())
    }
}
