/*
 * Checks the rate-app manager on a Robolectric app: each test builds a fresh manager whose
 * dependencies are answered by getter name from proxies, and analytics events and reported
 * exceptions are recorded in lists that the asserts read. The popup state is seeded from the
 * stored settings flag. A review request that fails without Google Play must end in one logged
 * event and one reported error, not in a thrown exception.
 */
package pellevan.saykit.core

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RateAppManagerTest {
    /**
     * Each entry is the event name and message joined by a space, as logEvent below writes it.
     */
    private val events = mutableListOf<String>()
    private val reported = mutableListOf<Throwable>()

    /**
     * Builds a manager over the test application with no current activity; shown seeds the stored
     * popup flag that wasRequested starts from.
     */
    private fun manager(shown: Boolean): RateAppManagerImpl {
        val context: Context = ApplicationProvider.getApplicationContext()
        val reviewDeps = dependencies<DependencyContainer>(
            "getContext" to context,
            "getActivityProvider" to object : CurrentActivitySource {
                override fun getCurrentActivity() = MutableStateFlow<Activity?>(null)
            },
        )
        return RateAppManagerImpl(dependencies(
            "getConfig" to InAppReview(reviewDeps),
            "getLogger" to silentLogger,
            "getAnalytics" to object : AnalyticsEvents {
                override fun logEvent(name: String, message: String?, details: String?, data: String?) { events += "$name $message" }
            },
            "getPlatform" to object : ErrorReporter {
                override fun reportException(throwable: Throwable) { reported += throwable }
                override fun log(message: String) {}
            },
            "getSettingsStorage" to object : RateAppSettings { override val rateAppPopupShown = shown },
        ))
    }

    @Test
    fun popupStateStartsFromTheStoredFlag() {
        assertEquals(true, manager(shown = true).wasRequested.value)
        assertEquals(false, manager(shown = false).wasRequested.value)
    }

    @Test
    fun aFailedReviewIsLoggedAndReportedNotThrown() {
        // Without Google Play the review info request fails; Play answers on the main looper.
        val review = GlobalScope.async(Dispatchers.IO) { manager(shown = false).requestReview() }
        // Waits up to 500 rounds of 10 ms, idling the main looper each round so that Play's answer
        // is delivered while the request runs on the IO dispatcher.
        for (i in 0 until 500) {
            if (review.isCompleted) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // await rethrows any exception the request threw, so a thrown failure fails the test here
        // rather than passing unseen.
        runBlocking { withTimeout(1_000) { review.await() } }
        assertEquals(listOf("sk_exception [RateAppManager] Error"), events)
        assertEquals(1, reported.size)
    }
}
