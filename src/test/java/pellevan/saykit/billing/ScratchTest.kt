package pellevan.saykit.billing

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.saykit.core.*

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @Test
    fun probe() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val contexts = CoroutineContextHolder2()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val logger = object : Logger {
            override fun logDebug(message: String) { println("D $message") }
            override fun logWarning(message: String) { println("W $message") }
            override fun logError(message: String) { println("E $message") }
            override fun logException(message: String, error: Throwable) { println("X $message $error") }
        }
        val provider = object : ActivityProvider { override fun getCurrentActivity(): StateFlow<Activity> = MutableStateFlow<Activity?>(null) as StateFlow<Activity> }
        val host = object : ContextProvider3 {
            override fun getContext() = ctx
            override fun getCoroutineContexts() = contexts
            override fun getLogger() = logger
            override fun getActivityProvider() = provider
            override fun getScope() = scope
        }
        val controller = BillingController(host)
        val d = scope.async { controller.queryProductDetails(listOf("a"), PurchaseType.InApp) }
        repeat(100) { if (!d.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        println("RESULT " + (if (d.isCompleted) d.getCompleted().billingResult.let { "${it.responseCode} ${it.debugMessage}" } else "not completed") + " state=" + controller.stateFlow.value)
    }
}
