/*
 * Builds one object that answers every billing lookup for the tests: it implements the container,
 * context, environment and locator interfaces. Each getter returns either a lazily built service
 * that receives this object, or a small object that records what it is told. Services find each
 * other through these same getters, so the whole graph shares one scope, one in-memory database
 * and one logger. Callbacks append to the log and tracked lists that tests read, and waitUntil and
 * settle drive Robolectric's main looper so that posted callbacks run. Call close after each test
 * to stop coroutines and release the database.
 */
package pellevan.saykit.billing

import pellevan.saykit.core.dependencies
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.room.Room
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import pellevan.saykit.core.*
import pellevan.saykit.feature.purchase.data.db.BillingDatabase
import pellevan.shared.common.AppInfo
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.TimeSnapshot

/**
 * The app's container as the SDK's hub would build it for billing: every billing service wired to
 * one in-memory billing database, the real Play client (no store under Robolectric) and the
 * stand-in backend. Logs, tracker calls and validation results are kept for the tests.
 */
internal class BillingTestEnvironment(private val app: Application, private val purchaseTracker: BillingTracker? = null) : DependencyContainer by dependencies<DependencyContainer>(), ContextProvider3,
    BillingEnvironment, ServiceLocator3 {
    /**
     * Logger messages, restore progress steps, restore results, validation results and reported
     * exceptions all land here as text. CopyOnWriteArrayList lets IO and main-thread callbacks
     * append while a test iterates the list.
     */
    val log = CopyOnWriteArrayList<String>()
    /**
     * Takes the recording tracker's lines when no purchaseTracker is passed, and takes
     * exception-tracker lines in every case.
     */
    val tracked = CopyOnWriteArrayList<String>()
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings; close cancels the whole
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val contexts = CoroutineContextHolder2()
    private val gson = Gson()
    /**
     * Every DAO getter below reads this one instance, and nothing survives into another
     * environment.
     */
    val database: BillingDatabase = Room.inMemoryDatabaseBuilder(app, BillingDatabase::class.java).build()
    /**
     * Each service is built on first access, after the logger, tracker and network fields further
     * down have been initialized, so a constructor that calls getLogger or getClient gets a real
     * object.
     */
    val controller by lazy { BillingController(this) }
    private val validator by lazy { PlatformBillingValidator(this) }
    private val storage by lazy { BillingStorage(this) }
    private val failedConfirmations by lazy { FailedConfirmationRepository(this) }
    val reconfirmation by lazy { BillingReconfirmationScheduler(this) }
    val google by lazy { FailedConfirmationRetrier(this) }
    val manager by lazy { BillingManagerImpl(this) }
    val handler by lazy { BillingRequestHandlerImpl(this) }

    /**
     * Every level goes to the same list; an exception is flattened to the message, a space and the
     * throwable's toString.
     */
    private val billingLogger = object : Logger {
        override fun logDebug(message: String) { log += message }
        override fun logWarning(message: String) { log += message }
        override fun logError(message: String) { log += message }
        override fun logException(message: String, error: Throwable) { log += "$message $error" }
    }
    private val tracker = object : BillingTracker {
        // Records the status and the error's code, so status "ok" with code 0 becomes "ok 0".
        override suspend fun reportPurchaseResult(billingError: BillingError, status: String, product: String?) {
            tracked += "$status ${billingError.code}"
        }
        override fun reportPurchaseAccepted(productId: String) { tracked += "accepted $productId" }
    }
    private val http = OkHttpClient()
    private val network = object : NetworkClient {
        // Runs OkHttp's blocking execute on the IO dispatcher and passes on the success flag,
        // code, message, headers and the unread body source.
        private suspend fun post(url: HttpUrl, body: okhttp3.RequestBody) = withContext(Dispatchers.IO) {
            val response = http.newCall(Request.Builder().url(url).post(body).build()).execute()
            HttpResponse(response.isSuccessful, response.code, response.message, response.headers.toList(), response.body.source())
        }
        override suspend fun postJsonResponse(url: HttpUrl, json: String, timeout: Duration?) =
            post(url, json.toRequestBody("application/json".toMediaType()))
        override suspend fun postBinary(url: HttpUrl, payload: okio.Buffer) =
            post(url, payload.readByteString().toRequestBody("application/octet-stream".toMediaType()))
        // A null json is sent as an empty body, and only the body source of the response is
        // returned.
        override suspend fun postJson(url: HttpUrl, timeout: Duration?, json: String?): okio.BufferedSource =
            post(url, (json ?: "").toRequestBody("application/json".toMediaType())).body!!
    }

    /** Idles the main looper (where the SDK's callbacks and UI work run) until done holds. */
    fun waitUntil(what: String, done: () -> Boolean) {
        // Allows up to 300 rounds of idling plus a 20 ms sleep, about 6 s of sleep in all. The
        // condition is checked right after each idle, so callbacks just posted to the main looper
        // have already run.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        // The failure message carries the whole log, one entry per line, to show how far the flow
        // got.
        throw AssertionError("timed out: $what\n" + log.joinToString("\n"))
    }

    /** Lets queued work finish (a few main-looper turns). */
    fun settle() = repeat(15) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    fun close() {
        // The scope is cancelled first, so coroutines stop before the database they may be using
        // is closed.
        scope.cancel()
        database.close()
    }

    override fun getLogger() = billingLogger
    override fun getCoroutineContexts() = contexts
    override fun getScope() = scope
    override fun getContext() = app
    override fun getGson() = gson
    /**
     * Each call returns a new provider whose flow holds null, so no activity is ever current. The
     * unchecked cast lets that null sit behind StateFlow<Activity>.
     */
    override fun getActivityProvider() = object : ActivityProvider {
        @Suppress("UNCHECKED_CAST")
        override fun getCurrentActivity() = MutableStateFlow<Activity?>(null) as StateFlow<Activity>
    }
    override fun getBillingController() = controller
    override fun getBillingValidator() = validator
    override fun getBillingStorage() = storage
    override fun getFailedConfirmationRepository() = failedConfirmations
    /**
     * A tracker passed in by the test replaces the recording one for both billing reports and
     * purchase events.
     */
    override fun getBillingTracker() = purchaseTracker ?: tracker
    override fun getPurchaseEventTracker() = purchaseTracker ?: tracker
    override fun getPurchaseApi() = google
    override fun getBillingConfig() = reconfirmation
    /**
     * Each call returns a fresh holder, so state put into one is not seen by the next caller.
     */
    override fun getPurchaseStateHolder() = PurchaseStateHolder()
    /**
     * Any lookup of the product store fails at once with this message.
     */
    override fun getProductStore(): SayPayBilling = error("no web shop in these tests")
    override fun getRestoreProgress() = object : RestoreScope {
        override val coroutineContexts = contexts
        // The purchase tests expect these two entries around the result line, in that order.
        override suspend fun showDialog() { log += "progress shown" }
        override suspend fun hide(withMinDelay: Boolean) { log += "progress hidden" }
    }
    override fun getRestoreResultPresenter() = object : RestoreResultPresenter {
        // Only the title and message ids are logged: a null title with message id M gives "result
        // null M". The action id is dropped.
        override suspend fun sendStatus(titleRes: Int?, messageRes: Int, actionRes: Int) { log += "result $titleRes $messageRes" }
    }
    override fun getStorage() = manager
    override fun getRemoteConfig() = validator
    override fun getBillingComponent() = storage
    override fun getBillingDatabase() = database
    override fun getFailedConfirmationDao() = database.failedConfirmationDao()
    override fun getPurchaseAnalyticsDao() = database.purchaseAnalyticsDao()
    override fun getPurchaseValidationDao() = database.validationDao()
    override fun getBillingProductInfoDao() = database.productInfoDao()
    override fun getPurchaseRequestDao() = database.purchaseRequestDao()
    override fun getPurchaseService() = app.billingDataStore
    override fun getConfigStore() = object : PreferenceStore {}
    override fun getAppCredentials() = object : AppCredentials { override val appKey = "test-app" }
    override fun getAdvertisingInfo() = object : AdvertisingInfo { override val idfa = "" }
    override fun getDeviceIdentifiers() = object : DeviceIdentifiers { override val idfv = "device-1" }
    override fun getSdkInfo() = object : SdkInfo { override val version = "1.0" }
    /**
     * Uses wall-clock time, and the snapshot pairs it with a zero offset.
     */
    override val currentDuration: CurrentDuration = object : CurrentDuration {
        override fun getValue() = System.currentTimeMillis().milliseconds
        override fun getSnapshot() = TimeSnapshot(getValue(), Duration.ZERO)
    }
    override fun getClient() = network
    override fun getResultHandler() = object : ResultHandler {
        override fun onResult(success: Boolean, message: String?, body: String?) { log += "validation $success $message" }
    }
    override fun getTracker() = object : ExceptionTracker {
        override fun trackEvent(name: String, details: String?, errorMessage: String?) { tracked += "$name $details" }
    }
    override fun getErrorListener() = object : ErrorReporter {
        override fun reportException(throwable: Throwable) { log += "reported $throwable" }
    }
    override val appInfo: AppInfo = object : AppInfo {
        override val packageName: String = app.packageName
        override val version = object : AppInfo.Version { override val code = 1; override val name = "1.0" }
    }
    override fun getBrowserLauncher() = ExternalBrowser(app)
}
