/*
 * Checks install referrer lookups and stored attribution reads under Robolectric. installPlayStore
 * registers a store package whose referrer binder always answers the same bundle. fetch runs
 * InstallReferrerFetcher in an unconfined coroutine and keeps idling the main looper until the
 * deferred result completes, because the service binding is delivered through that looper. The
 * attribution test skips binding altogether: it writes JSON into the locator's settings storage
 * and reads it back through AttributionManager.
 */
package pellevan.saykit.core

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A Play Store whose install referrer service answers referrer (BridgeJobsTest and the start install it
 * too). Adjust binds Play services' advertising id service once a Play Store is installed; Robolectric's
 * binder is empty, so the service is left unbindable, as where it cannot bind.
 */
internal fun installPlayStore(context: Application, referrer: String) {
    // Makes bindService fail for this action, so any lookup of the advertising id service takes
    // its cannot-bind path instead of waiting.
    shadowOf(context).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
    val store = "com.android.vending"
    shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = store; longVersionCode = 80837300 })
    val service = ComponentName(store, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
    val action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"
    // All three registrations are needed: the service must exist, its intent filter lets the
    // action resolve to it, and the bind mapping below hands back the stub.
    shadowOf(context.packageManager).addServiceIfNotPresent(service)
    shadowOf(context.packageManager).addIntentFilterForService(service, IntentFilter(action))
    shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
        Intent(action).setComponent(service), service,
        object : IGetInstallReferrerService.Stub() {
            // Ignores the request bundle and answers every call with the same referrer and two
            // timestamps.
            override fun c(request: Bundle) = Bundle().apply {
                putString("install_referrer", referrer)
                // The click time 1_700_000_010 and install-begin time 1_700_000_020 differ, so the
                // assertions can tell which field each value lands in.
                putLong("referrer_click_timestamp_seconds", 1_700_000_010L)
                putLong("install_begin_timestamp_seconds", 1_700_000_020L)
            }
        },
    )
}

/**
 * Install referrer lookups through the real install referrer library, against a Play Store whose
 * referrer service the test provides.
 */
@RunWith(RobolectricTestRunner::class)
class AttributionTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The fetcher gets its context only through this source, so it sees the same Application the
     * shadows were set on.
     */
    private val contextSource = object : ApplicationContextSource { override fun getContext(): Context = context }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun fetch(): InstallReferrerResponse {
        // Unconfined starts the fetch on this thread up to its first suspension. The loop then
        // idles the main looper until the result is in; without it, completion would never arrive.
        val result: Deferred<InstallReferrerResponse> =
            CoroutineScope(Dispatchers.Unconfined).async { InstallReferrerFetcher(contextSource).fetchInstallReferrer() }
        while (!result.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        return result.getCompleted()
    }

    @Test
    fun installReferrerComesFromThePlayStore() {
        installPlayStore(context, " utm_source=promo&utm_campaign=spring ")
        // The spaces around the referrer are trimmed. The result lists install-begin time first
        // and click time second.
        assertEquals(InstallReferrerResult(1_700_000_020L, 1_700_000_010L, "utm_source=promo&utm_campaign=spring"), fetch())
    }

    @Test
    fun blankReferrerIsNoReferrerAndNoPlayStoreIsNotSupported() {
        // With no store installed, the lookup reports the feature as unsupported. A referrer made
        // only of spaces then comes back as null, with both timestamps kept.
        assertEquals(ReferrerFeatureNotSupported, fetch())
        installPlayStore(context, "  ")
        assertEquals(InstallReferrerResult(1_700_000_020L, 1_700_000_010L, null), fetch())
    }

    /** SayKit.getAttributionData's source: in progress (null) until an Adjust attribution is stored. */
    @Test
    fun attributionDataComesFromTheStoredAttribution() {
        // Builds the locator whose storage the test writes below.
        ServiceLocator.setApplication(context)
        assertNull(AttributionManager.raw())
        (ServiceLocator.storage.value as SayKitAnalyticsSettings).attributionData =
            """{"network":"Facebook Installs","campaign":"spring","adgroup":"","creative":"video 2"}"""
        val raw = AttributionManager.raw()!!
        // The JSON has no tracker name, and it comes back as an empty string rather than null.
        assertEquals(listOf("spring", "video 2", ""), listOf(raw.campaign, raw.creative, raw.trackerName))
    }
}
