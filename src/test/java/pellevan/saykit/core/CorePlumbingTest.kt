/*
 * Checks the core's shared helpers under Robolectric, which captures android.util.Log output in
 * ShadowLog so a test can read back each line that was written. The logger test turns an
 * AndroidLogger on partway through, then compares the tags, messages, levels and attached
 * throwable that result. The config tests parse JSON through JsonUtils into RemoteConfig2 and
 * PostBidding to check defaults and flag decoding. The JSON test round-trips a crash payload and
 * builds arrays from mixed items. The prefs test gives ServiceLocator the application before
 * PreferenceCache.instance is read.
 */
package pellevan.saykit.core

import android.util.Log
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.IOException
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The rules the core's shared plumbing carries: log switching and line format, flags and config
 * lookups with their defaults, the JSON helpers and the game's PlayerPrefs.
 */
@RunWith(RobolectricTestRunner::class)
class CorePlumbingTest {

    @Test
    fun loggerWritesNothingUntilEnabledThenTagsEachLine() {
        // A fresh AndroidLogger starts switched off, so the first call below must leave no line
        // whose message contains "dropped".
        val logger = AndroidLogger()
        LogUtil.log(logger, "Tag", "off", "dropped")
        // The search goes by message, not tag, so it does not depend on how a disabled logger
        // would have tagged the line.
        assertTrue(ShadowLog.getLogs().none { it.msg.contains("dropped") })

        // Calls made before this switch are not replayed, which the exact four-line list expected
        // below relies on.
        logger.enabled = true
        val failure = IOException("boom")
        // The line format: with no detail the message is "[Tag][load]"; with detail it becomes
        // "[Tag][load] id=1". logError with a null detail gives the bare form again, but at ERROR
        // level and carrying the exception.
        LogUtil.log(logger, "Tag", "load")
        LogUtil.log(logger, "Tag", "load", "id=1")
        LogUtil.logError(logger, "Tag", "load", null, failure)
        logger.logWarning("careful")
        // Filtering on the "[SayKit]" tag prefix drops Robolectric's and the framework's own log
        // lines, so only the four written here remain.
        val lines = ShadowLog.getLogs().filter { it.tag.startsWith("[SayKit]") }
        // The tag carries the calling thread's name, so the expected tag is built from the test
        // thread rather than written as a fixed string.
        assertEquals("[SayKit][" + Thread.currentThread().name + "]", lines[0].tag)
        assertEquals(listOf("[Tag][load]", "[Tag][load] id=1", "[Tag][load]", "careful"), lines.map { it.msg })
        assertEquals(listOf(Log.DEBUG, Log.DEBUG, Log.ERROR, Log.WARN), lines.map { it.type })
        // assertSame shows the log receives the exact IOException instance, not a wrapper around
        // it.
        assertSame(failure, lines[2].throwable)
    }

    @Test
    fun runtimeConfigKeepsDefaultsForMissingKeysAndReadsFlags() {
        val type = AdInfoListTypeToken().type
        // The JSON sets only debug and consent_ui_admob, so every other field shows the default
        // the class gives it.
        val runtime = JsonUtils.fromJson(JsonParser.parseString("""{"debug":1,"consent_ui_admob":2}"""), type) as RemoteConfig2
        // status defaults to 1 and the FPS limits to 20, as the constructor sets them
        assertTrue(runtime.published)
        assertEquals(20, runtime.fps_tag_min_rate)
        // a flag is on for any non-zero value, published only for exactly 1
        assertTrue(runtime.googleConsentEnabled)
        assertTrue(runtime.debugMode)
        // showAppUpdatePopup has no key in the JSON, so its default reads as off.
        assertFalse(runtime.showAppUpdatePopup)
        // A status of 2 is non-zero, yet the config is not published.
        val unpublished = JsonUtils.fromJson(JsonParser.parseString("""{"status":2}"""), type) as RemoteConfig2
        assertFalse(unpublished.published)
        assertFalse(BooleanFlags.isEnabled(0))
        // A negative value such as -1 counts as on; only 0 is off.
        assertTrue(BooleanFlags.isEnabled(-1))
    }

    @Test
    fun mediationEntriesReadTypeIdsAndOnOffFlags() {
        // An mt of 2 decodes to MediationType.Admob, and sbat, d and bcf become ConfigFlag values
        // read from 1, 0 and 5.
        val entry = JsonUtils.fromJson("""{"id":"a","mt":2,"sbat":1,"d":0,"bcf":5}""", PostBidding::class.java) as PostBidding
        assertEquals(MediationType.Admob, entry.mediationType)
        assertEquals(ConfigFlag.ENABLED, entry.skipDifferentMediation)
        assertEquals(ConfigFlag.DISABLED, entry.disabled)
        // only 1 switches a flag on
        assertEquals(ConfigFlag.DISABLED, entry.badCpmFilter)
        // Writing the entry back gives flags as 0 or 1, so the bcf that was read as 5 comes out as
        // 0; the raw number is not kept.
        val json = JsonUtils.toJson(entry, PostBidding::class.java)
        assertTrue(json, json.contains("\"mt\":2") && json.contains("\"sbat\":1") && json.contains("\"bcf\":0"))
        // An mt with no MediationType behind it, here 9, fails the whole parse instead of leaving
        // the type empty.
        assertThrows(IllegalArgumentException::class.java) {
            JsonUtils.fromJson("""{"id":"a","mt":9}""", PostBidding::class.java)
        }
    }

    @Test
    fun jsonHelpersRejectEmptyResultsAndUnsupportedItems() {
        // The JSON literal null parses to no object, and fromJson throws rather than returning
        // null.
        assertThrows(IllegalArgumentException::class.java) { JsonUtils.fromJson("null", PostBidding::class.java) }
        val crash = CrashEventPayload(5.seconds, null, "m", "s", "session", "app")
        val json = JsonUtils.toJson(crash, CrashEventPayload::class.java)
        assertTrue(json, json.contains("\"t\":5000"))
        // Reading the written JSON back gives an equal payload, so both the Duration and the null
        // field survive the round trip.
        assertEquals(crash, JsonUtils.fromJson(json, CrashEventPayload::class.java))

        // Strings, numbers, booleans and an existing JsonPrimitive each become one element, in
        // order, and 2.5 keeps its decimal form.
        val array = sequenceOf("a", 1, true, JsonPrimitive(2.5)).toJsonArray()
        assertEquals("""["a",1,true,2.5]""", array.toString())
        // A nested list and a null are both refused with IllegalArgumentException, rather than
        // being skipped or written as JSON null.
        assertThrows(IllegalArgumentException::class.java) { sequenceOf<Any?>(listOf(1)).toJsonArray() }
        assertThrows(IllegalArgumentException::class.java) { sequenceOf<Any?>(null).toJsonArray() }
    }

    @Test
    fun playerPrefsReadZeroForMissingKeysAndWriteThrough() {
        // ServiceLocator is given the Robolectric application first, because the check at the end
        // reads the file through ServiceLocator.sharedPreferences.
        ServiceLocator.setApplication(RuntimeEnvironment.getApplication())
        val prefs = PreferenceCache.instance
        // A key that was never written reads as 0, not as an error.
        assertEquals(0, prefs.getInt("SAYKIT_CORE_TEST_COUNT"))
        prefs.putInt("SAYKIT_CORE_TEST_COUNT", 7)
        assertEquals(7, prefs.getInt("SAYKIT_CORE_TEST_COUNT"))
        // the value also lands in the game's PlayerPrefs file
        val stored = ServiceLocator.sharedPreferences.value
        // The value is read straight from SharedPreferences with its own default of 0, so getting
        // 7 proves putInt wrote to the file and not only to a cache.
        assertEquals(7, stored.getInt("SAYKIT_CORE_TEST_COUNT", 0))
    }
}
