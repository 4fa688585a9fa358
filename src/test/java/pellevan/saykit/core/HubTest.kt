package pellevan.saykit.core

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.SayKitLocalization
import standin.backend.BackendServer
import kotlin.time.Duration

/**
 * The SDK's parts as the hub gets them: ServiceLocator builds the one container from the
 * Application and each part from it, and the jobs run through those parts.
 */
@RunWith(RobolectricTestRunner::class)
class HubTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Polls up to 200 times about 10 ms apart, roughly two seconds plus looper work, draining the
     * main looper before each check so posted callbacks have run; throws an AssertionError naming
     * `what` if the condition never holds.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    @Test
    fun localizationUpdatesFromTheServerForTheAppKey() = runBlocking {
        BackendServer.start()
        ServiceLocator.setApplication(app)
        ServiceLocator.languageManager.value.overrideLanguage("de")
        val localization = ServiceLocator.localization.value
        localization.loadLocal()
        localization.loadRemote()
        assertEquals("Los", (localization.get("play", null, null, null, null, null) as SayKitLocalization.Translated).text)
        assertEquals("/localization/demo", BackendServer.received("localization.request").last().path)
    }

    @Test
    fun playingTimeCountsWhileTheGameActivityIsResumed() {
        ServiceLocator.setApplication(app)
        val tracker = ServiceLocator.playingTimeTracker.value
        val controller = Robolectric.buildActivity(ComponentActivity::class.java)
        // The activity reaches the tracker before its lifecycle is driven; the waits below then
        // rely on sharedState turning true on resume and false on pause.
        ServiceLocator.gameActivityTracker.value.handleUpdate(controller.get())
        val before = tracker.totalTime
        controller.create().start().resume()
        waitFor("resumed") { ServiceLocator.gameActivityTracker.value.sharedState.value == true }
        // This 50 ms sleep between resume and pause is the minimum the final assertion expects the
        // tracker to have counted.
        Thread.sleep(50)
        controller.pause()
        waitFor("paused") { ServiceLocator.gameActivityTracker.value.sharedState.value == false }
        // Counting stops once the tracker has seen the pause: two reads 20 ms apart agree.
        var played = Duration.ZERO
        waitFor("stopped counting") {
            tracker.refresh()
            val first = tracker.totalTime
            Thread.sleep(20)
            tracker.refresh()
            // played is recomputed on every attempt, so the final assertion uses the total from
            // the pair of reads that agreed.
            played = first - before
            tracker.totalTime == first
        }
        assertTrue("$played", played >= Duration.parse("50ms"))
    }
}
