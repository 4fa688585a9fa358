/*
 * Checks, under Robolectric, components that read the device and the app: the version with its
 * segment, the OS and free memory, the device and advertising ids, playing time, thermal state and
 * the logger's switch. Each is built directly over the application context, with small fakes for
 * its other dependencies. An Unconfined scope, cancelled after each test, carries the trackers'
 * collectors.
 */
package pellevan.saykit.core

import android.app.ActivityManager
import android.content.Context
import android.provider.Settings
import android.util.Log
import java.security.MessageDigest
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pellevan.shared.common.AppInfo
import pellevan.shared.common.AppInfoImpl
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.Md5Generator
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.manager.clearAdvertisingId
import pellevan.shared.manager.clearDeviceId
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SecureSettings
import pellevan.shared.platform.SettingsProperty
import pellevan.shared.platform.SystemInfo
import pellevan.shared.platform.SystemInfoImpl
import pellevan.shared.platform.TimeSnapshot

/**
 * Runtime info, identity and debug controls: what the game reads about the device, the app and the
 * player is taken from the Android context, playing time counts only resumed time, and logging
 * follows the debug switch.
 */
@RunWith(RobolectricTestRunner::class)
class RuntimeInfoTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Unconfined runs a collector at once, in the thread that sets the flow, so the playing-time
     * tracker handles each change of resumed before the test moves the clock on.
     */
    private val testScope = CoroutineScope(Dispatchers.Unconfined)
    private val settings = SecureSettings(object : SettingsProperty.Dependencies {
        override val context get() = this@RuntimeInfoTest.context
    })

    /**
     * A settable clock: tests move now by hand, and every reading returns it.
     */
    private class Clock(var now: Duration = Duration.ZERO) : CurrentDuration {
        override fun getValue() = now
        override fun getSnapshot() = TimeSnapshot(now, Duration.ZERO)
    }

    @After
    fun tearDown() = testScope.cancel()

    @Test
    fun deviceAppAndIdsAreReadFromTheContext() {
        // The stored version name carries spaces; the expected "2.3.1-0" shows that they are
        // trimmed.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = " 2.3.1 "
        var segment = 0
        val version = AppVersionWithSegmentImpl(object : AppVersionWithSegmentImpl.Dependencies {
            override val appInfo: AppInfo = AppInfoImpl(object : AppInfo.Dependencies {
                override val context get() = this@RuntimeInfoTest.context
            })
            // A getter, so each fullName call reads the current segment: 0 gives "2.3.1-0", and
            // later 4 gives "2.3.1-4".
            override val segment get() = segment
        })
        assertEquals("2.3.1-0", version.fullName())
        segment = 4
        assertEquals("2.3.1-4", version.fullName())

        val systemInfo = SystemInfoImpl(object : SystemInfo.Dependencies {
            override val context get() = this@RuntimeInfoTest.context
            // Throws if read, which shows that the device info asserted below never needs the date
            // and time.
            override val currentDateTime: CurrentDateTime get() = error("not read")
        })
        assertTrue(systemInfo.device.os.startsWith("Android OS "))
        // 1,610,612,736 bytes is 1536 × 1024 × 1024, so the 1536 that freeMemory returns is
        // availMem counted in units of 1024 × 1024 bytes.
        val memory = ActivityManager.MemoryInfo().apply { availMem = 1_610_612_736L; totalMem = 4_294_967_296L }
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        assertEquals(1536, MemoryInfoImpl(object : MemoryInfoImpl.Dependencies {
            override val systemInfo: SystemInfo = systemInfo
        }).freeMemory())

        // Cleared first, so the id below comes from the ANDROID_ID set here.
        clearDeviceId()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val deviceId = DeviceIdManager(object : DeviceIdManager.Dependencies {
            override val md5Generator = Md5Generator()
            override val settingsProperty: SettingsProperty = settings
        })
        // The expected id is the MD5 of the ANDROID_ID string, written as lowercase hex with two
        // digits per byte.
        val md5 = MessageDigest.getInstance("MD5").digest("a1b2c3".toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(md5, deviceId.value)
    }

    @Test
    fun advertisingIdFallsBackToZerosWithoutPlayServices() = runBlocking {
        clearAdvertisingId()
        val preferences = context.getSharedPreferences("saykit", Context.MODE_PRIVATE)
        val loader = AdvertisingIdLoader(object : AdvertisingIdContract {
            override val advertisingIdManager = AdvertisingIdManager(object : AdvertisingIdManager.Dependencies {
                override val advertisingClient = AdvertisingClient(object : AdvertisingClient.Dependencies {
                    override val context get() = this@RuntimeInfoTest.context
                    override val settingsProperty: SettingsProperty = settings
                })
            })
            override val advertisingCache = PreferenceStringStore(preferences, "advertising_id")
            override val logger: Logger = AndroidLogger()
        })
        assertEquals("", loader.cachedId)
        // Without Play Services the loader ends with the all-zero id, both as cachedId and in the
        // saykit preferences under advertising_id.
        loader.loadAdvertisingId()
        assertEquals("00000000-0000-0000-0000-000000000000", loader.cachedId)
        assertEquals(loader.cachedId, preferences.getString("advertising_id", null))
    }

    @Test
    fun playingTimeCountsOnlyResumedTimeAcrossLaunches() {
        val clock = Clock()
        val resumed = MutableStateFlow(false)
        val dependencies = object : PlayingTimeTrackerImpl.Dependencies {
            override val currentDuration = clock
            override val preferences = context.getSharedPreferences("saykit", Context.MODE_PRIVATE)
            override val scope = testScope
            override val resumedState = resumed
        }
        val tracker = PlayingTimeTrackerImpl(dependencies)
        // Trace: the tracker is built at 0 while paused. Resumed at 5 and refreshed at 15, it
        // gives 10 s. Paused at 20, it adds 5 for 15 s, and the 80 paused seconds up to 100 add
        // nothing.
        clock.now = 5.seconds
        resumed.value = true
        clock.now = 15.seconds
        tracker.refresh()
        assertEquals(10.seconds, tracker.totalTime)
        clock.now = 20.seconds
        resumed.value = false
        clock.now = 100.seconds
        tracker.refresh()
        assertEquals(15.seconds, tracker.totalTime)
        // Resumed again at 100 and refreshed at 103, it adds 3 for 18 s. A new tracker over the
        // same preferences reads 18 s, so the total is kept across launches.
        resumed.value = true
        clock.now = 103.seconds
        tracker.refresh()
        assertEquals(18.seconds, PlayingTimeTrackerImpl(dependencies).totalTime)
    }

    @Test
    fun thermalStateIsTheLatestReported() {
        var report: ((ThermalState) -> Unit)? = null
        val tracker = PowerTrackerImpl(object : PowerTrackerImpl.Dependencies {
            override val powerHandler = object : PowerHandler {
                override fun observePowerSaveMode(listener: (Boolean) -> Unit) = Unit
                // Keeps the tracker's listener so that the test can report a state by hand.
                override fun observeThermalState(listener: (ThermalState) -> Unit) {
                    report = listener
                }
            }
            override val logger: Logger = AndroidLogger()
        })
        // Before any report the state is "unknown"; after a report it is that report's name.
        assertEquals("unknown", tracker.thermalState)
        report!!(ThermalState(3, "severe", "Severe throttling where UX is largely impacted"))
        assertEquals("severe", tracker.thermalState)
    }

    @Test
    fun logsAreWrittenOnlyWhileEnabled() {
        // Clears logs captured by earlier tests, so only this test's lines are counted.
        ShadowLog.clear()
        val logger = AndroidLogger()
        logger.logDebug("hidden")
        logger.enabled = true
        logger.logWarning("shown")
        logger.enabled = false
        logger.logError("hidden too")
        // Only the warning logged while enabled appears; the debug line before enabling and the
        // error after disabling are dropped. The tag is "[SayKit]" followed by the calling
        // thread's name in brackets.
        val logs = ShadowLog.getLogs().filter { it.tag.startsWith("[SayKit]") }
        assertEquals(listOf(Log.WARN to "shown"), logs.map { it.type to it.msg })
        assertEquals("[SayKit][${Thread.currentThread().name}]", logs.single().tag)
    }
}
