/*
 * Checks that purchase and offer events reach the analytics backend. A real PurchaseEventTracker,
 * fed by an AnalyticsFixture's event logger and clock, is wired into a BillingTestEnvironment as
 * its tracker. Each test drives billing through the environment's controller, manager or request
 * handler, then polls the backend's events for the app key. received spins the main looper until
 * enough events of one name arrive. tearDown closes the environment and the fixture, so each test
 * starts with fresh databases and scopes.
 */
package pellevan.saykit.billing

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import com.google.gson.JsonParser
import pellevan.saykit.R
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.core.AcceptProductTask
import pellevan.saykit.core.AnalyticsFixture
import pellevan.saykit.core.BillingRequestHandlerImpl
import pellevan.saykit.core.CoroutineContextHolder2
import pellevan.saykit.core.DependencyContainer
import pellevan.saykit.core.ErrorCode
import pellevan.saykit.core.FetchWithRetry
import pellevan.saykit.core.InappOfferEventLambda
import pellevan.saykit.core.PurchaseEventTracker
import pellevan.saykit.core.dependencies
import standin.backend.AnalyticsBackend
import standin.backend.BackendServer
import standin.backend.BillingBackend

/**
 * The purchase tracker as the hub wires it: billing reports to it, and its events go through the
 * analytics pipeline to the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTrackingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var analytics: AnalyticsFixture
    private lateinit var tracker: PurchaseEventTracker
    private lateinit var env: BillingTestEnvironment

    @Before
    fun setUp() {
        BackendServer.start()
        // The reset after start drops events left by an earlier test.
        BackendServer.reset()
        analytics = AnalyticsFixture().apply { start() }
        // The tracker's event logger and clock come from the fixture, so its events go through the
        // analytics pipeline and a test can move the clock.
        tracker = PurchaseEventTracker(dependencies<DependencyContainer>(
            "getEventLogger" to analytics.tracker,
            "getCurrentDuration" to analytics.clock,
            "getCoroutineContexts" to CoroutineContextHolder2(),
            "getGson" to Gson(),
        ))
        env = BillingTestEnvironment(app, tracker)
    }

    @After
    fun tearDown() {
        env.close()
        analytics.close()
    }

    private fun events(event: String) = AnalyticsBackend.events("app-key").filter { it["event"] == event }

    /**
     * Waits for at least count events, then returns all of them, which may be more than count.
     */
    private fun received(event: String, count: Int): List<Map<String, Any?>> {
        env.waitUntil(event) { events(event).size >= count }
        return events(event)
    }

    @Test
    fun aValidatedPurchaseTheStoreCannotConfirmIsTrackedAsAnAcceptError() {
        var received = 0
        env.manager.onNonConfirmedPurchaseReceived = { received++ }
        BillingBackend.markValid("token-9")
        // Reading the lazy manager builds it; the next wait expects something to be collecting the
        // controller's results after that.
        env.manager
        env.waitUntil("listening") { env.controller.results.subscriptionCount.value > 0 }
        val json = """{"orderId":"GPA.token-9","packageName":"${app.packageName}","productId":"gems","purchaseTime":1700000000000,""" +
            """"purchaseState":0,"purchaseToken":"token-9","quantity":1,"acknowledged":false}"""
        // Delivers response code 0 with one unacknowledged purchase whose token the backend was
        // told is valid. The purchase passes validation and reaches the manager's non-confirmed
        // callback.
        env.controller.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), mutableListOf(Purchase(json, "sig")))
        env.waitUntil("reported") { received == 1 }

        // The game accepts it; Play cannot confirm (no store), and the tracker reports why.
        val details = """{"productId":"gems","productType":"consumable","localizedPrice":"$1","currencyCode":"USD",""" +
            """"store":"Platform","transactionId":"GPA.token-9","purchaseToken":"token-9","quantity":1}"""
        BillingRequestHandlerImpl.launchRequest(env.handler, AcceptProductTask(env.handler, details))
        val event = received("sk_iap_accept_error", 1).first()
        // The error text must begin with the bracketed GoogleBillingUnavailable code; the text
        // itself is the failure message.
        assertEquals(event["extra2"].toString(), true, (event["extra2"] as String).startsWith("[${ErrorCode.GoogleBillingUnavailable.value}]"))
    }

    @Test
    fun anInAppOfferIsTrackedOncePerProductInFiveSeconds() = runBlocking {
        // Two offers for one product at the same clock time, one five seconds later and one with
        // no product id: only the first and third are expected to arrive.
        InappOfferEventLambda(tracker, "starter.pack", "Starter")()
        InappOfferEventLambda(tracker, "starter.pack", "Starter")()
        analytics.clock.now += 5.seconds
        InappOfferEventLambda(tracker, "starter.pack", "Starter again")()
        InappOfferEventLambda(tracker, null, "No product")()
        val offers = received("inapp_offer", 2)
        // The extra wait lets a third event arrive, so the exact list compared below would catch
        // it.
        env.settle()
        assertEquals(listOf("Starter", "Starter again"), events("inapp_offer").map { it["extra2"] as String }.sorted())
        assertEquals("starter.pack", offers.first()["extra"])
    }

    @Test
    fun aRestoreWithoutTheStoreAnswersTheStoreErrorAndShowsTheFailureBetweenTheProgressDialog() {
        env.manager
        var answer: String? = null
        val restore: suspend () -> String = FetchWithRetry(0, env.handler)
        // The handler answers through the callback with JSON; under Robolectric there is no store,
        // so it carries an error object.
        env.handler.request({ json: String -> answer = json }, restore as Function1<*, *>)
        env.waitUntil("restore") { answer != null }
        val error = JsonParser.parseString(answer).asJsonObject["error"].asJsonObject
        assertEquals(ErrorCode.GoogleBillingUnavailable.value, error["code"].asInt)
        val shown = "result null ${R.string.sk_payments_restore_failed_title}"
        // Only progress and result entries are compared, so the failure result must be logged
        // between showing and hiding the progress dialog.
        assertEquals(listOf("progress shown", shown, "progress hidden"), env.log.filter { it.startsWith("progress") || it.startsWith("result") })
    }
}
