package pellevan.saykit.core

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.gson.GsonBuilder
import kotlin.time.Duration
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.saykit.SayKitConfig

/**
 * The ad manager SayKit uses (AdManagerImpl), built from the container as ServiceLocator builds it:
 * it refuses ad calls until the mediations started from the config, then an interstitial shows on
 * the MAX stand-in and the game's closed callback is called.
 */
@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun waitFor(condition: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        error("timed out")
    }

    @Test
    fun interstitialShownThroughTheAdManagerCallsBack() {
        // As the SDK starts: its application set and the device online before the ad events reach
        // analytics (a pipeline first built offline never hears of a network a later test connects).
        ServiceLocator.setApplication(app)
        connectDeviceNetwork(app)
        val container = DependencyContainerImpl(app, "demo")
        // The game's activity on screen, attached as the bridge activity attaches it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java)
        container.gameActivityTracker.handleUpdate(activity.get())
        activity.setup()
        container.remoteConfig = GsonBuilder().registerTypeAdapter(MediationType::class.java, MediationTypeAdapter())
            .create().fromJson(CONFIG, RemoteConfigData::class.java)
        val premium = PremiumManagerImpl(object : PremiumManagerImpl.Dependencies {
            override val logger: Logger = AndroidLogger()
            override val storedPremium = false
            override fun storePremium(premium: Boolean) = Unit
        })
        val host = AdManagerHostImpl(container, premium)
        host.sayKitConfig = SayKitConfig(disableBanner = true)
        val manager = AdManagerImpl(host)
        val interstitials = manager.dependencies.fullscreenAdManager as InterstitialManager
        assertFalse(manager.checkReady("showInterstitial"))

        kotlinx.coroutines.runBlocking { manager.initialize() }
        waitFor { manager.checkReady("showInterstitial") && interstitials.isInterstitialAvailable("level_end", Duration.ZERO) }
        var closed = 0
        waitFor { interstitials.showInterstitial("level_end", Duration.ZERO, false) { closed++ } }
        waitFor { closed > 0 }
        assertEquals(1, closed)
        assertTrue(manager.checkReady("isInterstitialAvailable"))
        container.getScope().cancel()
    }

    private companion object {
        val CONFIG = """
            {
              "ads_places": [{"place": "level_end", "group": "default", "status": "always"}],
              "ads_groups": [{"group": "default"}],
              "ads_settings": {
                "mediations": {"init": {"1": {"key": "max-sdk-key", "int_ids": ["inter-m"], "rew_ids": ["rew-m"]}}},
                "int_l": [{"id": "inter-m", "mt": 1}],
                "rew_l": [{"id": "rew-m", "mt": 1}]
              },
              "runtime": {"disable_firebase_ad_impression": 1}
            }
        """.trimIndent()
    }
}
