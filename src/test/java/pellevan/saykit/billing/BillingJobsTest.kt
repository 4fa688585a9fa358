/*
 * Drives the billing tasks through the request handler and checks the JSON answers and the side
 * effects. The side effects are tracked events, requests seen by the backend server, rows in the
 * validation and failed-confirmation tables, and started activities. Each test starts from a
 * freshly reset server and a new BillingTestEnvironment, which is closed afterwards. Answers
 * arrive through callbacks, so the helpers poll with env.waitUntil instead of reading results
 * directly. Purchases are injected through the controller's onPurchasesUpdated once something
 * collects its results.
 */
package pellevan.saykit.billing

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.saykit.core.AcceptProductTask
import pellevan.saykit.core.BillingRequestHandlerImpl
import pellevan.saykit.core.ErrorCode
import pellevan.saykit.core.FetchProductsTask
import pellevan.saykit.core.GooglePlaySubscriptionsImpl
import pellevan.saykit.core.NonConfirmedProductsTask
import pellevan.saykit.core.PurchaseProductTask
import pellevan.saykit.core.PurchasedProductsTask
import pellevan.saykit.core.ValidationStatus
import pellevan.saykit.core.request
import standin.backend.BackendServer
import standin.backend.BillingBackend

/**
 * The billing jobs through the request handler the game's bridge calls, against the real Play
 * client (Robolectric has no store, so every store call fails with BILLING_UNAVAILABLE) and the
 * stand-in purchase-verification server. Paid purchases are fed to the Play client's listener.
 */
@RunWith(RobolectricTestRunner::class)
class BillingJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var env: BillingTestEnvironment

    @Before
    fun setUp() {
        BackendServer.start()
        // Reset after start so that requests recorded and tokens marked valid by an earlier test
        // do not leak into this one.
        BackendServer.reset()
        env = BillingTestEnvironment(app)
    }

    @After
    fun tearDown() = env.close()

    /**
     * Passes a callback that stores the answer, polls until it is set, then parses it; an answer
     * that is not a JSON object makes the test fail at parsing.
     */
    private fun request(task: suspend () -> String): JsonObject {
        var answer: String? = null
        env.handler.request({ json: String -> answer = json }, task)
        env.waitUntil("answer") { answer != null }
        return JsonParser.parseString(answer).asJsonObject
    }

    /**
     * Reads error.code from an answer, so {"error":{"code":3}} gives 3; it throws when the answer
     * carries no error object.
     */
    private fun errorCode(answer: JsonObject) = answer["error"].asJsonObject["code"].asInt

    /**
     * purchaseState 0 with acknowledged false describes a paid purchase not yet confirmed. The
     * token is reused as the purchase token, inside the order id and inside the signature, which
     * the verification test reads back.
     */
    private fun purchase(token: String) = Purchase(
        """{"orderId":"GPA.$token","packageName":"${app.packageName}","productId":"gems","purchaseTime":1700000000000,""" +
            """"purchaseState":0,"purchaseToken":"$token","quantity":1,"acknowledged":false}""",
        "signature-$token",
    )

    /** Hands Play's purchase update to the client's listener, as the billing library does. */
    private fun feed(purchase: Purchase) {
        env.manager
        // Waits until the results flow has a collector, so the update below is not emitted while
        // nobody is listening.
        env.waitUntil("listening") { env.controller.results.subscriptionCount.value > 0 }
        env.controller.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), mutableListOf(purchase))
    }

    /**
     * Null when no row exists for the token, and also when more than one row does.
     */
    private fun validation(token: String) = runBlocking { env.database.validationDao().get(token) }.singleOrNull()

    @Test
    fun fetchingProductsWithoutTheStoreAnswersTheStoreError() {
        env.manager
        val answer = request(FetchProductsTask(env.handler, """[{"id":"gems","product_type":"consumable"}]"""))
        assertEquals(ErrorCode.GoogleBillingUnavailable.value, errorCode(answer))
        assertFalse(answer.has("products"))
        assertTrue(env.tracked.toString(), env.tracked.contains("fetch GoogleBillingUnavailable"))
        // A list that does not parse is refused before any store call.
        assertEquals(ErrorCode.InvalidParam.value, errorCode(request(FetchProductsTask(env.handler, "{"))))
    }

    @Test
    fun aPurchaseLaunchedWithoutTheStoreReportsTheFailureToItsCallback() {
        val product = """{"id":"gems","product_type":"consumable"}"""
        val answer = request(PurchaseProductTask(env.handler, null, "offer-1", "shop", null, product))
        assertFalse(answer["success"].asBoolean)
        assertEquals(ErrorCode.GoogleBillingUnavailable.value, errorCode(answer))
        assertTrue(env.tracked.toString(), env.tracked.contains("purchase GoogleBillingUnavailable"))
        // The purchase is over, so the next one is not refused as already launched.
        assertFalse(env.manager.connected)
        // A product whose id is only a space is answered with InvalidParam, so blank ids count as
        // unreadable.
        val unreadable = request(PurchaseProductTask(env.handler, null, null, null, null, """{"id":" "}"""))
        assertEquals(ErrorCode.InvalidParam.value, errorCode(unreadable))
    }

    @Test
    fun aPurchaseFedToTheListenerIsValidatedStoredReportedAndItsFailedConfirmationRetried() {
        var received = 0
        env.manager.onNonConfirmedPurchaseReceived = { received++ }
        // Only tokens marked here are reported valid by the backend; token-2 in a later test is
        // not marked and comes back Invalid.
        BillingBackend.markValid("token-1")
        feed(purchase("token-1"))
        env.waitUntil("reported") { received == 1 }

        // single() also checks that the purchase was sent for verification exactly once.
        val sent = BackendServer.received("billing.verify").single()
        assertEquals("/iap/verify/test-app", sent.path)
        assertEquals("device-1", sent.param("idfv"))
        val body = JsonParser.parseString(sent.bodyText()).asJsonObject
        assertEquals("token-1", body["receipt"].asString)
        assertEquals("signature-token-1", body["signature"].asString)
        assertEquals(ValidationStatus.Valid, validation("token-1")!!.lastResult)

        // The game accepts it: confirming with Play fails (no store), so it is kept and retried.
        val details = """{"productId":"gems","productType":"consumable","localizedPrice":"$1","currencyCode":"USD",""" +
            """"store":"Platform","transactionId":"GPA.token-1","purchaseToken":"token-1","quantity":1}"""
        // The accept answer is not awaited; the outcome is checked through the log, the
        // reconfirmation attempt counter and the failed-confirmation table.
        BillingRequestHandlerImpl.launchRequest(env.handler, AcceptProductTask(env.handler, details))
        // Waits for a log entry naming ReconfirmationTick and for at least one reconfirmation
        // attempt, so the retry has run before the table is read.
        env.waitUntil("retried") { env.log.any { "reason=ReconfirmationTick" in it } && env.reconfirmation.attempts >= 1 }
        assertTrue(env.tracked.toString(), env.tracked.contains("accept GoogleBillingUnavailable"))
        assertTrue(env.log.any { "confirm Consumable" in it })
        val kept = runBlocking { env.database.failedConfirmationDao().queryAll() }
        assertEquals(listOf("token-1"), kept.map { it.purchaseToken })
    }

    @Test
    fun aPurchaseTheServerCallsInvalidIsNotDelivered() {
        var received = 0
        env.manager.onNonConfirmedPurchaseReceived = { received++ }
        feed(purchase("token-2"))
        env.waitUntil("verified") { validation("token-2") != null }
        assertEquals(ValidationStatus.Invalid, validation("token-2")!!.lastResult)
        assertEquals(false, validation("token-2")!!.isValidLastKnown)
        // Lets remaining work run before checking, so a zero count is not just a delivery that had
        // not happened yet.
        env.settle()
        assertEquals(0, received)
    }

    @Test
    fun restoreAndTheNonConfirmedListReportWhatTheStoreReturns() {
        env.manager
        val restored = request(PurchasedProductsTask(env.handler))
        assertEquals(ErrorCode.GoogleBillingUnavailable.value, errorCode(restored))
        assertFalse(restored.has("inApps"))
        var list: String? = null
        // The non-confirmed list is answered as a bare JSON array, not as an object with an error,
        // so it is read as a raw string.
        env.handler.request({ json: String -> list = json }, NonConfirmedProductsTask(env.handler))
        env.waitUntil("list") { list != null }
        assertEquals("[]", list)
    }

    @Test
    fun theSubscriptionCentreOpensThePlayPageOfTheSubscription() = runBlocking {
        val centre = GooglePlaySubscriptionsImpl(env)
        centre.open("vip.monthly")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/account/subscriptions?package=${app.packageName}&sku=vip.monthly", intent.dataString)
        // With no product id nothing is started, so the next started activity is null.
        centre.open(null)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
