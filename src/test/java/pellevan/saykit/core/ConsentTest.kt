/*
 * Tests the consent flow by wiring GoogleConsentManager and GoogleConsentController by hand. The
 * logger, analytics tracker and loader popup all append to one events list, so each test can
 * assert the exact order of what happened. The activity tracker is resumed on a built activity,
 * which gives consent UI an activity to present on. The Unity popup test clicks through the
 * dialog's views. The revoke test goes through ServiceLocator's own consent manager and the shared
 * RemoteConfigManager state.
 */
package pellevan.saykit.core

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pellevan.shared.catalogue.SystemCurrentDuration

/**
 * The Google consent flow against the UMP stand-in: the form is shown while consent is required,
 * not once it is obtained, again after the consent information is reset, and a request that runs
 * out of time fails. The SDK's own popup can be closed only once accept is ticked.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Records, in order, warnings, tracked events as name, details and error joined by colons, and
     * the loader being shown and dismissed.
     */
    private val events = mutableListOf<String>()
    /**
     * The controller's config reads this same object, so a test can change values such as the
     * request timeout before calling it.
     */
    private val runtime = RemoteConfig2()
    private val logger = object : Logger {
        override fun logDebug(message: String) {}
        override fun logWarning(message: String) { events += "warning" }
        override fun logError(message: String) {}
        override fun logException(message: String, error: Throwable) {}
    }
    /**
     * Unconfined runs launched work at once on the calling thread, so a launched collect has
     * already started when launch returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val tracker = GameActivityTracker(object : GameActivityDependencies {
        override fun getLifecycleSource() = object : LifecycleSource {}
        override fun getLogger(): Logger = this@ConsentTest.logger
        override fun getPushIntentRecord() = PushIntentRecordImpl()
        override fun getScopeProvider() = object : ScopeProvider {
            override fun getBackgroundScope(): CoroutineScope = this@ConsentTest.scope
            // Any request for storage throws, so a consent path that reaches for it fails the
            // test.
            override fun getStorage(): Storage = throw UnsupportedOperationException()
            override fun getCurrentDuration() = SystemCurrentDuration()
            override fun getScope(): CoroutineScope = this@ConsentTest.scope
            override fun getLogger(): Logger = this@ConsentTest.logger
        }
    }).also { it.handleResume(activity) }
    private val manager = GoogleConsentManager(object : ConsentProvider {
        override val context: Context = app
        override val logger: Logger = this@ConsentTest.logger
        override val activityTracker = tracker
        override val coroutineContexts = object : DispatchContexts {
            override fun getIo() = Dispatchers.IO
            // Main.immediate runs main-thread work inline when it is already on the main thread,
            // which is the Robolectric test thread.
            override fun getMain() = Dispatchers.Main.immediate
            override fun getDefault() = Dispatchers.Default
            override val background = Dispatchers.Default
        }
    })
    private val controller = GoogleConsentController(object : ConsentDependencies {
        override val logger: Logger = this@ConsentTest.logger
        override val analytics = object : EventTracker {
            override fun trackEvent(name: String, details: String?, error: String?) {
                // For example, name gdpr_show_consent with details admob and no error is recorded
                // as gdpr_show_consent:admob.
                events += listOfNotNull(name, details, error).joinToString(":")
            }
        }
        override val consentProvider = manager
        override val scope = object : LoaderPopup {
            // Records the loader being shown and, through the returned handle, being dismissed.
            override fun show(): DisposableHandle {
                events += "loader"
                return DisposableHandle { events += "loader gone" }
            }
        }
        override val config = object : ConfigProvider {
            override val currentConfig = object : RuntimeConfigHolder { override val runtime = this@ConsentTest.runtime }
        }
        override val currentDuration = SystemCurrentDuration()
    })

    @Test
    fun formIsShownUntilConsentIsObtainedAndAgainAfterAReset() = runBlocking {
        // The first call tracks the form and shows no loader, after which consent is Obtained. The
        // second call tracks no form but shows and dismisses the loader.
        assertTrue(controller.showConsent(false))
        assertEquals(Obtained, controller.getConsentState())
        assertTrue(controller.showConsent(true))
        assertEquals(listOf("gdpr_show_consent:admob", "loader", "loader gone"), events)

        events.clear()
        // Resetting the consent information sends the state back to Unknown, so the form is
        // tracked again.
        manager.consentInformation.reset()
        assertEquals(Unknown, controller.getConsentState())
        assertTrue(controller.showConsent(false))
        assertEquals(listOf("gdpr_show_consent:admob"), events)
    }

    @Test
    fun requestThatRunsOutOfTimeFails() = runBlocking {
        // With a zero timeout both requests fail. The true call still shows and dismisses the
        // loader, and its error carries the settings detail; the false call's error carries none.
        runtime.consent_request_timeout = 0
        assertFalse(controller.showConsent(true))
        assertFalse(controller.showConsent(false))
        assertEquals(listOf("loader", "loader gone", "sk_consent_error:settings:timeout", "sk_consent_error:timeout"), events)
    }

    @Test
    fun unityPopupClosesOnlyAfterAcceptIsTicked() {
        val popup = UnityConsentPopup(object : UnityConsentPopupDependencies {
            override fun getLogger(): Logger = AndroidLogger()
            override fun getActivityProvider(): ActivityProvider = tracker
            override fun getCoroutineContexts(): CoroutineContexts2 = CoroutineContextHolder2()
        })
        // Because of the unconfined scope, show() runs at once, so the dialog exists for
        // getLatestDialog. Each privacy click emits once and adds privacy to the list.
        val shown = scope.launch { popup.show("Title", "Text", "I accept", "OK", "Privacy").collect { events += "privacy" } }
        val dialog = ShadowDialog.getLatestDialog()
        fun view(id: Int) = dialog.findViewById<TextView>(id)
        assertEquals("Title", view(pellevan.saykit.R.id.sk_consent_unity_title).text.toString())
        val ok = view(pellevan.saykit.R.id.sk_consent_unity_button_ok)
        // OK starts disabled, and ticking accept enables it; the privacy click alone does not
        // close the dialog.
        assertFalse(ok.isEnabled)
        view(pellevan.saykit.R.id.sk_consent_unity_privacy).performClick()
        view(pellevan.saykit.R.id.sk_consent_unity_button_accept).performClick()
        assertTrue(ok.isEnabled && dialog.isShowing && !shown.isCompleted)
        ok.performClick()
        // The dismissal and the end of the flow only show up after the main looper is idled.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(shown.isCompleted)
        assertEquals(listOf("privacy"), events)
    }

    /**
     * The revoke SayKit calls, on the hub's consent manager with Google's consent enabled: nothing
     * happens before the remote config is fetched; then the stored consent is withdrawn, Google's
     * form is shown again and the consent is granted anew, with the time of the new grant.
     */
    @Test
    fun revokeShowsGooglesFormAgainOnceTheConfigIsFetched() = runBlocking {
        ServiceLocator.setApplication(app)
        ServiceLocator.gameActivityTracker.value.handleResume(activity)
        // Sets the shared runtime config so the hub's consent manager takes its Google consent
        // path.
        RemoteConfigManager.currentConfig.runtime.apply { status = 1; gdpr_applicable = 200; consent_ui_admob = 1 }
        val consent = ServiceLocator.consentManager.value as ConsentManager2
        val storage = consent.delegate.consentStorage as ConsentStorage
        // A known grant time lets the test see whether revoke touched the storage.
        storage.grantedTimestamp = 150
        RemoteConfigManager.fetched = false
        consent.revokeConsent()
        // While the config counts as not fetched, revoke leaves the stored timestamp at 150.
        assertEquals(150, storage.grantedTimestamp)

        RemoteConfigManager.fetched = true
        consent.revokeConsent()
        // Once the config is fetched, revoke grants consent again with a timestamp at or after the
        // runtime's gdprTimestamp.
        assertTrue(storage.consentGranted && storage.grantedTimestamp >= consent.appRuntime.gdprTimestamp)
        assertEquals(Obtained, consent.consentController.getConsentState())
    }
}
