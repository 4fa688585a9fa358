package pellevan.saykit.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInitStateChangedCallback
import standin.backend.BackendServer

/**
 * The start as SayKit runs it (ServiceLocator's initializer): every state reaches the callback, the
 * config comes from the server, and a config the server breaks leaves the bundled one in force.
 * Its own sandbox (another looper mode): the Firebase SDKs the start sets up keep their state for
 * the whole class loader, which other tests expect to set up first.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.LEGACY)
class InitTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val states = CopyOnWriteArrayList<SayKitInitState>()

    /** Starts the SDK off the main thread and runs the main looper (the callback's thread) until Done. */
    private fun initToDone(initializer: InitializerImpl) {
        initializer.initStateChangedCallback = object : SayKitInitStateChangedCallback {
            override fun invoke(state: SayKitInitState) { states += state }
        }
        ServiceLocator.container.value.scope.launch { initializer.initIfNeeded(SayKitConfig(), "2022.3", null) }
        repeat(500) {
            ShadowLooper.idleMainLooper()
            if (states.lastOrNull() == SayKitInitState.Done) return
            Thread.sleep(10)
        }
        throw AssertionError("init stopped at $states")
    }

    @Test
    fun initReachesDoneWithTheServersConfig() {
        BackendServer.start()
        ServiceLocator.setApplication(app)
        initToDone(ServiceLocator.initializer.value)
        // RemoteConfig is reported again once the game's config is in.
        assertEquals(
            "[Platform, RemoteConfig, RemoteConfig, Consent, Idfa, Gdpr, Done]",
            states.toString(),
        )
        assertEquals(1700000100, RemoteConfigState.config.runtime.timestamp)
        assertEquals("/config/demo", BackendServer.received("config.request").last().path)
    }

    @Test
    fun aBrokenServerConfigLeavesTheBundledOne() {
        BackendServer.start()
        ServiceLocator.setApplication(app)
        // A fresh start: no cached config, nothing fetched in this JVM yet.
        RemoteConfigManager.configFile("demo", ServiceLocator.appInfo.value.version.name).delete()
        RemoteConfigManager.fetched = false
        BackendServer.put("config/demo.json", "{\"runtime\":".toByteArray())
        try {
            initToDone(InitializerImpl(ServiceLocator.container.value))
        } finally {
            BackendServer.reset()
        }
        assertEquals(1700000000, RemoteConfigState.config.runtime.timestamp)
        assertFalse(RemoteConfigManager.isFetched)
    }
}
