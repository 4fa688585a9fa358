/*
 * Tests ad-block detection on a Robolectric device whose one network lists a single DNS server,
 * with Private DNS set per test. detector builds a fresh AdBlockDetector wired to that network's
 * monitor, an OkHttp DNS client, a fixed clock and an AdBlockTracker. Every detector in a test
 * shares one details store and one event list, which the assertions inspect. Resolver answers come
 * from DnsBackend entries held before each check, and BackendServer records the DNS queries. The
 * signature test installs a certificate on the package, runs an EnvironmentTracker and reads the
 * status from its single environment event.
 */
package pellevan.saykit.core

import android.app.Application
import android.content.Context
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.ConnectivityManager
import android.net.LinkProperties
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.shared.common.AppInfo
import pellevan.shared.platform.CurrentDuration
import standin.backend.BackendServer
import standin.backend.DnsBackend
import kotlin.time.Duration.Companion.seconds

/**
 * Ad-block, hook, emulator and signature detection: the verdict of the DNS checks against the
 * stand-in DNS-over-HTTPS resolver, the bypass resolver, and the signature status in the
 * environment report.
 */
@RunWith(RobolectricTestRunner::class)
class AdBlockDetectionTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Holds every tracked event as name, extra and extra2, whichever detector or tracker sent it.
     * CopyOnWriteArrayList is used because events arrive from IO coroutines while tests read the
     * list.
     */
    private val events = CopyOnWriteArrayList<Triple<String, String?, String?>>()
    private val tracker = object : AdEventTracker {
        override fun track(name: String, param1: Long, param2: Long, param3: Long, extra: String?, extra2: String?) {
            events += Triple(name, extra, extra2)
        }
    }
    /**
     * Silent logger: these tests assert only on events and stored details.
     */
    private val logger = object : Logger {
        override fun logDebug(message: String) = Unit
        override fun logWarning(message: String) = Unit
        override fun logError(message: String) = Unit
        override fun logException(message: String, error: Throwable) = Unit
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * One store for all detectors in a test, so details written by any check can be read back
     * after it.
     */
    private val store = AdBlockDetailsStoreImpl()
    /**
     * Main work runs Unconfined, starting at once on the calling thread, so main steps finish
     * inside runBlocking without idling a looper.
     */
    private val contexts = object : CoroutineContexts2 {
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Unconfined
        override fun getDefault() = Dispatchers.Default
    }

    @Before
    fun start() {
        BackendServer.start()
        BackendServer.reset()
    }

    /** The device's one network; with Private DNS on, as an ad-blocking DNS setup has it. */
    private fun network(privateDns: Boolean): NetworkMonitor {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectDeviceNetwork(app)
        shadowOf(manager).setLinkProperties(network, LinkProperties().apply {
            addDnsServer(InetAddress.getByName("1.1.1.1"))
            setUsePrivateDns(privateDns)
        })
        return NetworkMonitor(object : NetworkProvider {
            override val appContext = lazy { app as Context }
            override val logger get() = this@AdBlockDetectionTest.logger
        })
    }

    private fun detector(privateDns: Boolean = true): AdBlockDetector {
        val monitor = network(privateDns)
        val reporter = AdBlockTracker(object : AdBlockTracker.Services {
            override val eventLogger = tracker
            override val coroutineScope get() = scope
        })
        // Each call builds a new detector on a newly connected network but keeps the shared scope,
        // store and reporter event list.
        return AdBlockDetector(object : AdBlockDependencies {
            override fun getLogger(): Logger = this@AdBlockDetectionTest.logger
            override fun getRemoteConfig() = object : AdConfigProvider {
                override val config = RemoteConfigData()
            }
            override fun getConnectivityMonitor() = monitor
            override fun getRootChecker() = RootCheckerImpl()
            override fun getCurrentDuration() = object : CurrentDuration {
                // Returns 100 seconds on every call; getSnapshot throws, so these paths must not
                // call it.
                override fun getValue() = 100.seconds
                override fun getSnapshot() = error("not used")
            }
            override fun getScope(): CoroutineScope = this@AdBlockDetectionTest.scope
            override fun getAdBlockDetailsStore() = store
            override fun getDnsServersProvider() = DnsServersProvider(monitor::dnsServers)
            override fun getDnsClient() = DnsClient(OkHttpClient(), Dispatchers.IO)
            override fun getAdBlockReporter() = reporter
        })
    }

    /**
     * checkException gives a Job when it starts a check and null otherwise. Joining the Job waits
     * for the check to end before the status is read.
     */
    private fun AdBlockDetector.verdict(host: String): AdBlockMode = runBlocking {
        checkException(host, UnknownHostException(host))?.join()
        getStatus()
    }

    @Test
    fun verdictFollowsTheResolversAnswers() {
        // Only these two names get answers; any other name is expected to come back as NXDOMAIN.
        DnsBackend.hold("api.studio.example", "203.0.113.7")
        DnsBackend.hold("ads.studio.example", "0.0.0.0")
        // An address the resolver gives is not blocking; a blocked address (0.0.0.0) is, and so is a
        // name the resolver says does not exist (NXDOMAIN).
        assertEquals(AdBlockMode.Normal, detector().verdict("api.studio.example"))
        assertEquals(AdBlockMode.AdBlock, detector().verdict("ads.studio.example"))
        assertEquals(AdBlockMode.AdBlock, detector().verdict("cdn.studio.example"))

        // The details are those kept in the shared store after the three checks above.
        val details = store.details!!
        assertEquals(true, details.isPrivateDnsActive)
        // The custom-DNS result names the server that was asked, the network's only server, and
        // the reply code.
        val custom = details.results!![DnsMode.CustomDns] as DetectionDetails.CustomDnsCheck
        assertEquals("1.1.1.1", custom.dnsServer)
        assertEquals(DnsStatus.NXDOMAIN.value, custom.rcode)
        // The system resolver knows none of these names; its failure is reported once.
        assertEquals(listOf("AdBlock:system_dns"), events.filter { it.first == "sk_exception" }.map { it.second }.distinct())
    }

    @Test
    fun onlyFailuresOfTheStudioHostsOnASuspiciousDeviceAreChecked() {
        runBlocking {
            // Three cases start no check: a host outside the studio domain, Private DNS off, and
            // an exception other than UnknownHostException. So nothing is stored and no DNS query
            // is made.
            assertEquals(AdBlockMode.Normal, detector().scheduleCheck("cdn.example", UnknownHostException()))
            assertEquals(AdBlockMode.Normal, detector(privateDns = false).scheduleCheck("cdn.studio.example", UnknownHostException()))
            assertNull(detector().checkException("cdn.studio.example", IllegalStateException()))
        }
        assertNull(store.details)
        assertTrue(BackendServer.received("dns.query").isEmpty())
    }

    @Test
    fun bypassResolvesThroughTheResolverAndReportsOnce() {
        DnsBackend.hold("api.studio.example", "203.0.113.7")
        val bypass = AdBlockBypassDns(object : BypassDnsDependencies {
            override val logger get() = this@AdBlockDetectionTest.logger
            override val storage = AdBlockReportStorage(object : AdBlockReportStorage.Dependencies {
                // An Unconfined scope runs the report's coroutine at once, so its event is already
                // in the list when the assertion runs.
                override val coroutineScope = CoroutineScope(Dispatchers.Unconfined)
                override val eventLogger = tracker
                override val detailsStore = store
                override val gson = com.google.gson.Gson()
            })
        })
        assertEquals(listOf("203.0.113.7"), bypass.lookup("api.studio.example").map { it.hostAddress })
        // A second lookup of the same name must not add a second sk_ad_block event.
        bypass.lookup("api.studio.example")
        assertEquals(listOf("api.studio.example=203.0.113.7"), events.filter { it.first == "sk_ad_block" }.map { it.third })
        // Every recorded query must have gone to the network's DNS server. all is also true if no
        // query was recorded.
        assertTrue(BackendServer.received("dns.query").all { it.host == "1.1.1.1" })
    }

    @Test
    fun signatureNotExpectedIsReported() {
        // Only the certificate text differs between the two calls, and the status must differ with
        // it.
        assertEquals("valid", signatureStatus("saykit example signing certificate"))
        assertEquals("invalid", signatureStatus("another certificate"))
    }

    private fun signatureStatus(certificate: String): String {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // Replaces the package's signing info through the shadow package manager. Clearing events
        // lets single below find this run's environment event.
        info.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(certificate.toByteArray()))) }
        events.clear()
        val providers = object : SignatureCheckerDependencies {
            override fun getContext(): Context = app
            override val coroutineContexts get() = contexts
        }
        val environment = EnvironmentTracker(object : EnvironmentTracker.Dependencies {
            override val logger get() = this@AdBlockDetectionTest.logger
            override val event = EnvironmentTracker.Events(tracker)
            override val signatureChecker = AppSignatureChecker(providers)
            override val rootChecker = RootCheckerImpl()
            override val emulatorDetector = EmulatorDetector(providers)
            override val hookDetector = HookDetector(providers)
            override val networkSource = network(privateDns = false)
            override val appInfo = object : AppInfo {
                override val packageName: String get() = app.packageName
                override val version get() = error("not used")
            }
            override val scope get() = this@AdBlockDetectionTest.scope
            // Background work also runs Unconfined, so init's steps run at once on the calling
            // thread.
            override val backgroundContext = Dispatchers.Unconfined
            override fun installerName(): String? = null
        })
        runBlocking { environment.init().join() }
        // single fails if this run sent no sk_environment event or more than one; the report is
        // JSON in the event's extra.
        val json = JsonParser.parseString(events.single { it.first == "sk_environment" }.second).asJsonObject
        assertEquals(app.packageName, json["package_name"].asString)
        return json["signature_status"].asString
    }
}
