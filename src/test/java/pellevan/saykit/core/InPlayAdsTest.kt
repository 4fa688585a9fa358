/*
 * Drives AdInPlayController with a hand-built Host and ComponentSource on Robolectric's paused
 * main looper, then checks what lands in the activity's content view. start launches the
 * controller on a Main-dispatcher scope with a loader from MaxInPlayLoaderFactory and idles one
 * second of fake time so the loads settle. The tests then change InPlayState's frame and visible
 * flow, or the controller's blockedState, and idle again before inspecting card(). JUnit builds a
 * new instance per test, so config, state and the controller start fresh each time.
 */
package pellevan.saykit.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.test.core.app.ApplicationProvider
import com.applovin.mediation.nativeAds.MaxNativeAdView
import java.time.Duration as JavaDuration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * The in-play job on the MAX native stand-in: ads load up to the configured count, one shows in a
 * card at the rectangle the game gives and goes when the game hides it or a full-screen ad covers
 * the game; a shown ad is replaced by a new load.
 */
@RunWith(RobolectricTestRunner::class)
class InPlayAdsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * setup() takes the activity through create, start and resume; the Host reports it as
     * currentActivity, and card() looks for the ad under its content view.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val state = InPlayState(enabled = true)
    /**
     * Two is the size availableAds is expected to reach after start and again after a shown ad is
     * replaced.
     */
    private val config = RemoteConfigData().apply { ads_settings.inplay_ads_count = 2 }
    private val components = object : ComponentSource {
        override fun getLogger(): Logger = AndroidLogger()
        override fun getContext(): Context = app
        // Uptime in milliseconds serves as the SDK's current duration; getSnapshot and
        // getTimeDiffer throw if they are reached, so these tests fail if the loader path starts
        // to call them.
        override fun getCurrentDuration() = object : CurrentDuration {
            override fun getValue() = SystemClock.uptimeMillis().milliseconds
            override fun getSnapshot() = error("not used")
        }
        override fun getTimeDiffer(): TimeDiffer = error("not used")
    }
    private val controller = AdInPlayController(object : AdInPlayController.Host {
        override val logger: Logger = AndroidLogger()
        override val scope get() = this@InPlayAdsTest.scope
        override val inPlayState get() = state
        override val isPremium = MutableStateFlow(false)
        override val currentActivity = MutableStateFlow<Activity?>(activity)
        override fun settings() = object : AdConfigProvider {
            override val config get() = this@InPlayAdsTest.config
        }
    })

    /**
     * Advances the paused main looper by the given number of fake seconds and runs every task due
     * in that span, delayed ones included.
     */
    private fun run(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(JavaDuration.ofSeconds(seconds))

    private fun card(): CardView? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // singleOrNull returns null both when no card is attached and when more than one is, so a
        // leftover card from an earlier show also fails the non-null checks.
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<CardView>().singleOrNull()
    }

    private fun start() {
        // The coroutine runs on Dispatchers.Main, so it only makes progress while run() idles the
        // looper.
        scope.launch { controller.start(MaxInPlayLoaderFactory(components).create("inplay-1")) }
        run()
    }

    @Test
    fun inPlayAdShowsAtTheGivenRectangleAndHides() {
        start()
        assertEquals(2, state.availableAds.value.size)
        assertNull(card())

        // Read as x 100, y 200, width 300, height 240: the smaller side is 240, and centring gives
        // left 100 + (300 − 240) / 2 = 130 and top 200 + (240 − 240) / 2 = 200, the values
        // asserted below.
        assertTrue(state.setFrame(100, 200, 300, 240))
        state.visible.value = true
        run()
        val card = card()!!
        val params = card.layoutParams as FrameLayout.LayoutParams
        // A square of the rectangle's smaller side, centred on it.
        assertEquals(listOf(240, 240, 130, 200), listOf(params.width, params.height, params.leftMargin, params.topMargin))
        val shown = card.getChildAt(0)
        assertTrue(shown is MaxNativeAdView)

        state.visible.value = false
        run()
        assertNull(card())
        // The shown ad is used up: the next show takes another one, loaded in its place.
        assertEquals(2, state.availableAds.value.size)
        state.visible.value = true
        run()
        assertNotSame(shown, card()!!.getChildAt(0))
    }

    @Test
    fun aFullScreenAdOrAnEmptyRectangleKeepsTheCardAway() {
        start()
        // A zero width makes setFrame return false, and the visible flag set next must still show
        // nothing.
        assertFalse(state.setFrame(0, 0, 0, 100))
        state.visible.value = true
        run()
        assertNull(card())
        state.setFrame(0, 0, 100, 100)
        // While blockedState is true no card appears, even with a valid frame and visible set;
        // clearing it brings the card back without touching visible.
        controller.blockedState.value = true
        run()
        assertNull(card())
        controller.blockedState.value = false
        run()
        assertTrue(card() != null)
    }
}
