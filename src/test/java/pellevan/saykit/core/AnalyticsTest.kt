/*
 * Runs the analytics fixture end to end against BackendServer. Each test resets the server, builds
 * a fresh fixture, starts it, sends events, and then polls the server or the storage until the
 * expected state appears; tearDown closes the fixture. The tests cover the fields of seven event
 * kinds, resending a refused batch until the server state turns sending off, the level and filter
 * rules of isEventAllowed, and moving a legacy row into the new database.
 */
package pellevan.saykit.core

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendServer

/**
 * The analytics jobs through the pipeline as the hub wires it: game events are built, sealed and
 * stored, batched, compressed and posted, and the stand-in backend decodes them.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    /**
     * A fresh fixture for each test.
     */
    private lateinit var app: AnalyticsFixture

    @Before
    fun setUp() {
        BackendServer.start()
        // Reset before the fixture is built, so an earlier test's events and state are not
        // counted.
        BackendServer.reset()
        app = AnalyticsFixture()
    }

    @After
    fun tearDown() = app.close()

    /**
     * Checks condition every 100 ms, up to 100 times (about 10 s), then fails with the given text.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(100) { if (condition()) return; Thread.sleep(100) }
        error(what)
    }

    @Test
    fun levelChunkCurrencyItemAndScreenEventsReachTheServer() {
        app.start()
        // The spaces around the text are trimmed; events carry "world 2".
        app.gameContext.set("  world 2 ")
        val events = app.tracker
        // A level as SayKit reports it: the start stores the level and its playing time, the
        // end reports the time since then; a chunk inside it, then currency, item and screen.
        app.settings.analyticLevel = 3
        // The level starts at +10s: playing time is refreshed and stored as the level's start, so
        // level_started gets t 1_700_000_010.
        app.clock.now += 10.seconds
        app.playingTime.refresh()
        app.settings.levelTimeStore.set(app.playingTime.totalTime)
        events.trackEvent("level_started", value2 = 120, value3 = 1, extra1 = "easy")
        val chunks = ChunkTrackerImpl(object : ChunkTrackerDependencies {
            override val analyticsTracker = events
            override val levelTimer = app.levelTimer
            override val interstitialLostTracker = InterstitialLostTracker(object : InterstitialLostTrackerDependencies {
                override val logger = app.log
                override val currentDuration = app.clock
            })
            override val jsonSerializer = JsonSerializer(object : JsonSerializer.Dependencies { override val gson = com.google.gson.Gson() })
        })
        // Chunk 1 starts at +10s and completes 30 s later, so chunk_completed has param2 30.
        chunks.chunkStarted("intro", 1, """{"k":1}""", "t1")
        app.clock.now += 30.seconds
        chunks.chunkCompleted(null, "done")
        app.clock.now += 45.seconds
        // Time since the level started: 30 + 45 = 75 seconds, which is the expected param1.
        events.trackEvent("level_completed", value1 = app.levelTimer.levelDuration(3).inWholeSeconds, value2 = 150, value3 = 1)
        // Adds 5 to a stated balance of 100, so the stored soft currency and the later screen
        // event both show 105.
        CurrencyTrackerImpl(object : AmountsTrackerDependencies {
            override val logger = app.log
            override val analytics = events
            override val analyticsSettings = app.settings
        }).trackSoftIncome(5, 100, "shop", "bonus")
        EventLogger.log(events, "item", 2, 1, 0, "sword", """{"rare":true}""", 2)
        EventLogger.log(events, "screen", 4, 0, 0, "shop", null, 2)

        // Keyed by event name, so a repeated name keeps only its last event.
        val received = app.received(7).associateBy { it["event"] }
        fun check(event: String, vararg values: Pair<String, Any?>) {
            val got = received.getValue(event)
            // The message names the event and the key, so a failure shows which field differed.
            values.forEach { (key, value) -> assertEquals("$event.$key", value, got[key]) }
        }
        check("level_started", "param2" to 120L, "param3" to 1L, "extra" to "easy")
        check("chunk_started", "param1" to 1L, "extra" to "intro", "extra2" to """{"k":1}""", "tag" to "t1")
        check("chunk_completed", "param1" to 1L, "param2" to 30L, "extra" to "intro", "tag" to "done")
        check("level_completed", "param1" to 75L, "param2" to 150L, "param3" to 1L)
        check("soft_income", "param1" to 5L, "param2" to 100L, "extra" to "shop", "extra2" to "bonus", "scurrency" to 105L)
        check("item", "param1" to 2L, "param2" to 1L, "extra" to "sword", "extra2" to """{"rare":true}""")
        check("screen", "param1" to 4L, "extra" to "shop", "scurrency" to 105L)
        // Every event carries the game context and the player's and device's facts.
        for (event in received.values) {
            assertEquals("world 2", event["context"])
            assertEquals(3L, event["level"])
            assertEquals("3f2504e0-4f89-11d3-9a0c-0305e82c3301", event["device_id"])
            assertEquals("session1", event["session"])
            assertEquals("1.2", event["version"])
            // The clock's 2-hour offset in minutes.
            assertEquals(120, event["tz_minutes"])
        }
        assertEquals(1_700_000_010L, received.getValue("level_started")["t"])
        assertEquals(105L, app.settings.currencySoftNewStore.value)
        // Sent events are deleted from storage after the send.
        waitFor("the sent events are deleted") { app.stored() == 0 }
    }

    @Test
    fun aRefusedBatchStaysStoredAndIsSentAgainUntilTheServerTurnsAnalyticsOff() {
        // The server answers unavailable for this key from the first send.
        BackendServer.put("analytics/app-key/state", "unavailable".toByteArray())
        app.start()
        EventLogger.log(app.tracker, "screen", 1, 0, 0, "menu", null, 2)
        waitFor("a refused attempt") { BackendServer.received("analytics.refused").isNotEmpty() }
        // The refused event stays stored, and no exception is reported.
        assertEquals(1, app.stored())
        assertTrue(app.reported.isEmpty())

        // Once the state is off, the waiting event is sent again and the server keeps it.
        BackendServer.put("analytics/app-key/state", "off".toByteArray())
        assertEquals("menu", app.received(1)[0]["extra"])
        // "off" stops sending for good: the sent event is deleted, and sk_analytics_off and every
        // later event stay stored.
        waitFor("sending stopped") { !app.handler.sendingEnabled.get() }
        EventLogger.log(app.tracker, "screen", 2, 0, 0, "map", null, 2)
        waitFor("two events kept") { app.stored() == 2 }
        // Gives the handler time to send if it would; the server still holds only the first event.
        Thread.sleep(500)
        assertEquals(1, standin.backend.AnalyticsBackend.events("app-key").size)
    }

    @Test
    fun theAnalyticsLevelAndFilterDecideWhichEventsAreKept() {
        // Level 1 allows System and Verbose, but not Debug.
        app.runtime.analytic_log_level = 1
        assertTrue(app.tracker.isEventAllowed("a", LogLevel.System))
        assertTrue(app.tracker.isEventAllowed("a", LogLevel.Verbose))
        assertFalse(app.tracker.isEventAllowed("a", LogLevel.Debug))
        // A level value that names no level counts as Verbose.
        app.runtime.analytic_log_level = 7
        assertFalse(app.tracker.isEventAllowed("a", LogLevel.Debug))
        // A filter entry wins over the level: 0 drops the event, anything else keeps it.
        app.runtime.analytic_log_filter = mapOf("noisy" to 0, "wanted" to 2)
        assertFalse(app.tracker.isEventAllowed("noisy", LogLevel.System))
        assertTrue(app.tracker.isEventAllowed("wanted", LogLevel.Debug))
        // A dropped event is never stored.
        app.start()
        EventLogger.log(app.tracker, "noisy", 1, 0, 0, null, null, 2)
        // Waits for any background store, then expects storage to be empty.
        Thread.sleep(300)
        assertEquals(0, app.stored())
    }

    @Test
    fun theOldDatabaseMovesIntoTheNewOneAndIsSent() {
        // A legacy row sealed with the fixture's cipher. Its t of 1600000000000 ms is read back as
        // 1_600_000_000 seconds.
        val old = app.cipher.encrypt("""{"device_id":"d","device_name":"n","device_os":"o","idfa":null,"saykit":1,"sequence":4,"session":"s","app_session":"a","t":1600000000000,"tz":0,"version":"0.9","event":"old_event","param1":9,"param2":0,"param3":0,"extra":"","extra2":"","tag":"","hcurrency":0,"scurrency":0,"level":2,"ptime":10,"context":null}""")
        // Written through the raw SQLite helper, outside Room's DAO.
        app.oldDatabase.openHelper.writableDatabase.execSQL(
            "INSERT INTO requests (ordering, body, batching, priority) VALUES (?, ?, ?, ?)", arrayOf<Any?>(1, old, "b", 0))
        app.start()
        val event = app.received(1).single()
        assertEquals("old_event", event["event"])
        assertEquals(9L, event["param1"])
        assertEquals(1_600_000_000L, event["t"])
        // After the move, the legacy database holds no events.
        assertEquals(0, runBlocking { app.oldDatabase.eventsDao().getAll() }.size)
    }
}
