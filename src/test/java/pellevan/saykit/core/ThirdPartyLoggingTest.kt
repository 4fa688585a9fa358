/*
 * Checks, under Robolectric, that the app's wrappers hand their work to the real third-party SDKs,
 * and reads each result from outside the wrapper. Analytics events are read through a measurement
 * listener, Facebook app events through the SDK's debug log lines, and Crashlytics reports through
 * the event files the SDK writes under filesDir. Uncaught exceptions are read through the default
 * handler chain. setUp runs before every test, clearing Firebase instances and granting network
 * permissions, so no SDK start depends on an earlier test. The Facebook and Crashlytics checks
 * poll every 100 ms, up to 100 times, because those SDKs write on their own threads.
 */
package pellevan.saykit.core

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.android.gms.measurement.AppMeasurement
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.chromium.net.NetworkException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import pellevan.saykit.platform.CrashlyticsExceptionReporter

/**
 * Events and exceptions go to the real Firebase Analytics, Facebook and Crashlytics SDKs, set up
 * from the app's resources and manifest as the SDK's components set them up.
 */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoggingTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Serves the shared Application to ContextState and CrashlyticsExceptionReporter, which take a
     * ContextProvider rather than a Context.
     */
    private val contextProvider = object : ContextProvider { override fun getContext(): Context = this@ThirdPartyLoggingTest.context }

    @Before
    fun setUp() {
        // Drops FirebaseApp instances left in the process by earlier tests, so initialization
        // starts again from this test's context.
        FirebaseApp.clearInstancesForTest()
        // Granted through Robolectric's shadow, so SDK code that checks for network access goes
        // on.
        shadowOf(context).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE")
    }

    /**
     * The measurement SDK keeps one instance per process, bound to the first context that made it;
     * earlier tests' starts make one for their own Application, so this test gets its own sandbox.
     */
    @Test
    @Config(instrumentedPackages = ["com.google.android.gms.measurement"])
    fun firebaseEventReachesAnalyticsWithItsParameters() {
        // Only the wrapper's analytics handle is used; building the container over the test
        // context is what sets it up.
        val analytics = FirebaseAnalyticsWrapper(DependencyContainerImpl(context, "demo")).analytics
        // The listener runs on the measurement SDK's thread, so a blocking queue carries the
        // result to the test thread with a timeout.
        val seen = LinkedBlockingQueue<String>()
        // Only events with origin "app", the ones the code logged itself, are recorded; others the
        // SDK raises on its own are skipped.
        AppMeasurement.getInstance(context).registerOnMeasurementEventListener { origin, name, params, _ ->
            if (origin == "app") seen += "$name value=${params.getDouble("value")} mode=${params.getString("mode")}"
        }
        // Logged as the float 2.5f, but the listener reads it with getDouble; the assertion
        // expects it to come back as 2.5, which is exact in both types.
        analytics.logEvent("level_up", Bundle().apply { putFloat("value", 2.5f); putString("mode", "hard") })
        // poll returns null after 20 seconds, which fails the equality instead of hanging the
        // test.
        assertEquals("level_up value=2.5 mode=hard", seen.poll(20, TimeUnit.SECONDS))
    }

    @Test
    fun facebookEventsCarryTheSdkVersionTag() {
        // Debug mode together with the APP_EVENTS behavior makes the SDK log its "Created app
        // event" lines, which ShadowLog captures for the checks below.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        val state = ContextState(contextProvider)
        val sender = FacebookEventSender(object : FacebookEventSender.Dependencies {
            override fun getContextState() = state
            override fun getAppContext(): Context = this@ThirdPartyLoggingTest.context
        })
        // Constructing the sender is expected to have initialized the SDK synchronously and marked
        // the shared state ready, with no wait.
        assertEquals(true, state.readyState.value)
        assertTrue(FacebookSdk.isInitialized())

        // A caller's "version" is replaced; a missing bundle gets one of its own.
        sender.logValueEvent("fb_mobile_purchase", 1.5, Bundle().apply { putString("version", "game") })
        sender.logEvent("fb_mobile_activate_app", null)
        // Reads the log every 100 ms, up to 100 times (about 10 s), until exactly two created
        // events appear; first throws if that never happens. Each message holds the event JSON
        // between its first and last single quote, which the two substring calls cut out.
        val created = (1..100).asSequence().map {
            Thread.sleep(100)
            ShadowLog.getLogsForTag("FacebookSDK.AppEvents").map { it.msg }.filter { it.startsWith("Created app event") }
        }.first { it.size == 2 }.map { JsonParser.parseString(it.substringAfter("'").substringBeforeLast("'")).asJsonObject }
        assertEquals(listOf("fb_mobile_purchase", "fb_mobile_activate_app"), created.map { it.get("_eventName").asString })
        // Both events carry "a2": the caller's "game" is overwritten, and the event logged with a
        // null bundle still gets the key.
        assertEquals(listOf("a2", "a2"), created.map { it.get("version").asString })
        // The value passed to logValueEvent is expected as _valueToSum, compared with zero
        // tolerance.
        assertEquals(1.5, created[0].get("_valueToSum").asDouble, 0.0)
    }

    @Test
    fun crashlyticsGetsNetworkFailuresWithACleanCauseChain() {
        val reporter = CrashlyticsExceptionReporter(contextProvider)
        // NetworkException is abstract, so the test subclasses it with fixed answers for the
        // reporter to read.
        val network = object : NetworkException("net::ERR_CONNECTION_RESET", null) {
            override fun getErrorCode() = ERROR_CONNECTION_RESET
            override fun getCronetInternalErrorCode() = -101
            override fun immediatelyRetryable() = true
        }
        // Reports a three-level chain (IOException over RuntimeException over the Cronet
        // exception), then a plain exception with no cause.
        reporter.reportException(IOException("request failed", RuntimeException("call failed", network)))
        reporter.reportException(IllegalStateException("not a network failure"))

        // Same polling as above: up to 100 reads of the event files, 100 ms apart, until two
        // reports are on disk.
        val events = (1..100).asSequence().map { Thread.sleep(100); crashlyticsEvents() }.first { it.size == 2 }
        // The chain is rebuilt innermost first: each level keeps its kind and stack, takes the
        // inner level's text as its message, and the Cronet cause becomes a one-frame exception.
        val outer = events[0]
        assertEquals("java.io.IOException", outer.get("type").asString)
        assertEquals("java.lang.RuntimeException: pellevan.saykit.platform.PrettyNetworkException: net::ERR_CONNECTION_RESET", outer.get("reason").asString)
        val middle = outer.getAsJsonObject("causedBy")
        assertEquals("java.lang.RuntimeException", middle.get("type").asString)
        val inner = middle.getAsJsonObject("causedBy")
        assertEquals("pellevan.saykit.platform.PrettyNetworkException", inner.get("type").asString)
        assertEquals("cronet.cronet", inner.getAsJsonArray("frames").single().asJsonObject.get("symbol").asString)
        // The plain exception keeps its own message as the reason, with no inner text added.
        assertEquals("java.lang.IllegalStateException", events[1].get("type").asString)
        assertEquals("not a network failure", events[1].get("reason").asString)
    }

    /**
     * Reads every file whose name starts with "event" anywhere under filesDir/.crashlytics.v3, and
     * takes app.execution.exception from each. The files are sorted by name, and the index checks
     * above rely on that order matching report order.
     */
    private fun crashlyticsEvents(): List<JsonObject> =
        File(context.filesDir, ".crashlytics.v3").walkTopDown().filter { it.isFile && it.name.startsWith("event") }
            .sortedBy { it.name }.toList()
            // A file still being written reads as not there yet.
            .mapNotNull { runCatching { JsonParser.parseString(it.readText()).asJsonObject.getAsJsonObject("app").getAsJsonObject("execution").getAsJsonObject("exception") }.getOrNull() }

    @Test
    fun uncaughtExceptionsReachTheHookFirstThenTheEarlierHandler() {
        val seen = mutableListOf<String>()
        // The default handler is process-wide, so it is saved here and restored in finally for the
        // tests that run after.
        val earlier = Thread.getDefaultUncaughtExceptionHandler()
        try {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> seen += "earlier ${e.message}" }
            // Installed after the earlier handler is set; the test expects the hook to run its
            // callback first and then pass the exception on to that handler.
            val hook: UncaughtExceptionHook = CrashHandlerInstaller()
            hook.install { seen += "hook ${it.message}" }
            // The thread has no handler of its own, so its exception goes to the default one; join
            // waits until both entries are in the list before asserting.
            Thread { throw IllegalStateException("boom") }.apply { start(); join() }
            assertEquals(listOf("hook boom", "earlier boom"), seen)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(earlier)
        }
    }
}
