/*
 * Covers GameActivityTracker, ActivityTracker, AppSessionTracker and QueryParamsParser on
 * Robolectric activity controllers, which step an activity through its lifecycle so the trackers'
 * callbacks fire in order. GameActivityTracker is given activities through handleUpdate. It
 * exposes the lifecycle state on stateFlow, the current activity on commands and a resumed flag on
 * sharedState, and it fills the push record from its activity's intent. ActivityTracker and
 * AppSessionTracker register on the application. AppSessionTracker uses a GameActivityTracker as
 * its ActivityProvider and reads a settable clock. Coroutines run on Dispatchers.Unconfined, which
 * is cancelled after each test.
 */
package pellevan.saykit.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pellevan.shared.platform.CurrentDuration

/**
 * The host activity job: the game's activity reports its lifecycle to the SDK, a push-opened launch
 * is recorded, app-wide activity callbacks are counted, and link parameters are read for the deep
 * link handlers.
 */
@RunWith(RobolectricTestRunner::class)
class HostActivityTest {
    private val testScope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Shared with the first push test, which checks that launching from a push fills it.
     */
    private val record = PushIntentRecordImpl()
    private val androidLogger = AndroidLogger()

    /**
     * The object serves as its own ScopeProvider; getCurrentDuration throws, so any tracker that
     * reads time through it fails the test.
     */
    private val dependencies = object : GameActivityDependencies, ScopeProvider {
        override fun getLifecycleSource(): LifecycleSource = object : LifecycleSource {}
        override fun getLogger(): Logger = androidLogger
        override fun getScopeProvider(): ScopeProvider = this
        override fun getPushIntentRecord(): PushIntentRecord = record
        override fun getBackgroundScope(): CoroutineScope = testScope
        override fun getStorage(): Storage = object : Storage {}
        override fun getCurrentDuration(): CurrentDuration = error("not read")
        override fun getScope(): CoroutineScope = testScope
    }

    @After
    fun tearDown() = testScope.cancel()

    /**
     * first() takes the current value of commands: the tracked activity, or null when there is
     * none.
     */
    private fun latest(tracker: GameActivityTracker): Activity? = runBlocking { tracker.commands.first() as Activity? }

    @Test
    fun activityReportsItsLifecycleToTheTracker() {
        val tracker = GameActivityTracker(dependencies)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java)
        val activity = controller.get()
        // The bridge activity attaches before its own onCreate runs.
        tracker.handleUpdate(activity)
        assertSame(ActivityInitial, tracker.stateFlow.value)
        // Nothing is published before the activity is created.
        assertNull(latest(tracker))

        controller.create()
        assertEquals(ActivityCreated(activity), tracker.stateFlow.value)
        assertSame(activity, latest(tracker))
        // sharedState is true only between resume and pause.
        assertFalse(tracker.sharedState.value as Boolean)

        controller.start().resume()
        assertEquals(ActivityResumed(activity), tracker.stateFlow.value)
        assertTrue(tracker.sharedState.value as Boolean)

        controller.pause()
        assertEquals(ActivityPaused(activity), tracker.stateFlow.value)
        assertFalse(tracker.sharedState.value as Boolean)

        controller.stop().destroy()
        // ActivityDestroyed is a single object, hence assertSame, and commands falls back to null.
        assertSame(ActivityDestroyed, tracker.stateFlow.value)
        assertNull(latest(tracker))
    }

    @Test
    fun replacingTheActivityFinishesTheOldOneFirst() {
        val tracker = GameActivityTracker(dependencies)
        val first = Robolectric.buildActivity(ComponentActivity::class.java)
        tracker.handleUpdate(first.get())
        first.create().start().resume()

        val states = mutableListOf<ActivityState>()
        val second = Robolectric.buildActivity(ComponentActivity::class.java)
        // The collector first receives the current state, ActivityResumed(first), which drop(1)
        // discards; the old activity's pause and destroy then arrive before anything from the new
        // one.
        val job = testScope.launch { tracker.stateFlow.collect { states += it as ActivityState } }
        tracker.handleUpdate(second.get())
        assertEquals(listOf(ActivityPaused(first.get()), ActivityDestroyed), states.drop(1))

        // The old activity is no longer observed; the new one is.
        first.pause()
        // first.pause changes nothing, while second.create moves the state, which shows which
        // activity is observed.
        second.create()
        job.cancel()
        assertEquals(ActivityCreated(second.get()), tracker.stateFlow.value)

        // The same activity again, or one that is finishing, is ignored.
        tracker.handleUpdate(second.get())
        val finishing = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        // A finishing activity passed to handleUpdate is ignored, just like a repeat of the
        // current one.
        finishing.finish()
        tracker.handleUpdate(finishing)
        assertEquals(ActivityCreated(second.get()), tracker.stateFlow.value)
    }

    @Test
    fun launchFromPushMessageIsRecorded() {
        GameActivityTracker(dependencies).handleUpdate(
            Robolectric.buildActivity(
                ComponentActivity::class.java,
                Intent().putExtra("google.message_id", "m1").putExtra("extra", "{\"gift\":1}"),
            ).create().get().also { assertFalse(record.handled) }
        )
        // The record is written once an activity is there to read the intent from.
        assertTrue(record.handled)
        assertEquals("{\"gift\":1}", record.extra)

        val plain = PushIntentRecordImpl()
        // Delegation keeps every dependency except the push record, so this intent is read into a
        // fresh record.
        val tracker = GameActivityTracker(object : GameActivityDependencies by dependencies {
            override fun getPushIntentRecord(): PushIntentRecord = plain
        })
        // Without google.message_id, the "extra" value is not recorded.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java, Intent().putExtra("extra", "x"))
        tracker.handleUpdate(controller.get())
        controller.create()
        assertFalse(plain.handled)
        assertNull(plain.extra)
    }

    @Test
    fun applicationActivitiesAreCountedAndReported() {
        val application = RuntimeEnvironment.getApplication()
        val tracker = ActivityTracker(object : ApplicationProvider {
            override fun getApplication() = application
        })
        // Registration comes before any activity is built, so the created callback is not missed.
        tracker.registerLifecycle()
        val events = mutableListOf<Any?>()
        testScope.launch { tracker.events.collect { events += it } }
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create().start()
        // The count rises on start and falls back to 0 on stop.
        assertEquals(1, tracker.activityCount)
        controller.resume().pause()
        // Only create, resume and pause appear in the event list, so start is not emitted even
        // though it happened after the collector began.
        assertEquals(listOf(ActivityCreated(controller.get()), ActivityResumed(controller.get()), ActivityPaused(controller.get())), events)
        controller.stop()
        assertEquals(0, tracker.activityCount)
    }

    @Test
    fun sessionTimeCountsTheGameActivityFromFirstStartToLastStop() {
        val application = RuntimeEnvironment.getApplication()
        val tracker = GameActivityTracker(dependencies)
        val clock = object : CurrentDuration {
            var now = 0.seconds
            override fun getValue() = now
            override fun getSnapshot() = error("not read")
        }
        val session = AppSessionTracker(object : AppServicesProvider {
            override fun getApplication() = application
            override fun getActivityProvider(): ActivityProvider = tracker
            override fun getCurrentDuration(): CurrentDuration = clock
            override fun getLogger(): Logger = androidLogger
        })
        session.registerLifecycleCallbacks()
        val game = Robolectric.buildActivity(ComponentActivity::class.java)
        // The game activity is given to the tracker before it starts, so the session knows it as
        // the game's.
        tracker.handleUpdate(game.get())
        clock.now = 10.seconds
        game.create().start()
        // Another activity of the same class overlaps; only the last stop ends the stretch.
        val second = Robolectric.buildActivity(ComponentActivity::class.java).create().start()
        clock.now = 40.seconds
        game.stop()
        // Still 0 after the first stop, because the second activity of the same class is still
        // started.
        assertEquals(0.seconds, session.totalDuration)
        clock.now = 55.seconds
        second.stop()
        // Worked: the stretch runs from the start at 10 s to the last stop at 55 s, 55 − 10 = 45
        // s.
        assertEquals(45.seconds, session.totalDuration)
        // Activities of other classes are not the game's and are not counted.
        Robolectric.buildActivity(Activity::class.java).create().start().also { clock.now = 90.seconds }.stop()
        assertEquals(45.seconds, session.totalDuration)
    }

    @Test
    fun queryParametersKeepTheirOrderAndEmptyValues() {
        // The repeated "state" keeps its first value and its first position, %20 decodes to a
        // space, and a key without = gets an empty string.
        val params = QueryParamsParser.parseQueryParams(Uri.parse("mygame://webshop?state=login&token=a%20b&empty&state=x"))
        assertEquals(listOf("state", "token", "empty"), params.keys.toList())
        assertEquals("login", params["state"])
        assertEquals("a b", params["token"])
        assertEquals("", params["empty"])
        assertTrue(QueryParamsParser.parseQueryParams(Uri.parse("mygame://open")).isEmpty())
    }
}

