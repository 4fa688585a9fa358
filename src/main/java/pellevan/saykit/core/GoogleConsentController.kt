/*
 * Runs a consent request as a fixed sequence under a timeout read from the runtime config: it
 * refreshes the consent info, checks the consent status, and when consent is required it loads and
 * shows a form. Warnings and errors go to the logger and to analytics. showConsent chooses a
 * DisposableHandle to hold while the request runs and turns the resulting ConsentResult into a
 * Boolean. requestWithTimeout owns that handle, disposes it once the outcome is known, and
 * requests a new one before each retry of the form.
 */
package pellevan.saykit.core

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal class GoogleConsentController(
    val dependencies: ConsentDependencies,
) : ConsentPresenter, ConsentDelegate by dependencies {

    fun logWarning(message: String) {
        logger.logWarning(message)
        analytics.trackEvent("sk_warning", details = message)
    }

    suspend fun updateConsent(): Boolean {
        val error = consentProvider.requestConsentInfo()
        if (error == null) {
            logger.logDebug("[GoogleConsentController][update] error=null")
            return true
        }
        logWarning("[GoogleConsentController][update] error=$error")
        return false
    }

    suspend fun showConsent(fromSettings: Boolean): Boolean {
        logger.logDebug("[GoogleConsentController][show] fromSettings=$fromSettings")
        if (fromSettings) {
            // From settings, the handle returned by scope.show() is held during the request, and
            // the analytics events carry the "settings" detail.
            return when (requestWithTimeout { scope.show() }) {
                is ConsentError -> {
                    analytics.trackEvent("sk_consent_error", details = "settings")
                    false
                }
                is ConsentTimeout -> {
                    analytics.trackEvent("sk_consent_error", details = "settings", error = "timeout")
                    false
                }
                is ConsentSuccess -> true
            }
        }
        // Outside settings, an empty handle is used, so disposing it has no effect.
        val handle = DisposableHandle { }
        return when (requestWithTimeout { handle }) {
            is ConsentError -> {
                analytics.trackEvent("sk_consent_error")
                false
            }
            is ConsentTimeout -> {
                analytics.trackEvent("sk_consent_error", error = "timeout")
                false
            }
            is ConsentSuccess -> true
        }
    }

    suspend fun requestWithTimeout(
        block: () -> DisposableHandle
    ): ConsentResult {
        // release disposes the handle and clears job, so it is never disposed twice and the form
        // loop can request a new one through block.
        var job: DisposableHandle? = block()
        fun release() {
            job?.dispose()
            job = null
        }
        val timeout = config
            .currentConfig
            .runtime
            .consent_request_timeout
            .toDuration(DurationUnit.SECONDS)
        val start = currentDuration.value
        val updated = try {
            withTimeout(timeout) {
                updateConsent()
            }
        } catch (e: TimeoutCancellationException) {
            release()
            return ConsentTimeout()
        }
        val end = currentDuration.value
        if (!updated) {
            release()
            return ConsentError()
        }
        val elapsed = end - start
        // withTimeout can complete just at the limit, so the measured time is checked again; for
        // example, with a 10 s timeout and an update taking 4 s, the first form load gets the
        // remaining 6 s.
        if (elapsed >= timeout) {
            release()
            return ConsentTimeout()
        }
        // NotRequired and Obtained finish successfully without a form, Unknown is an error, and
        // only Required falls through to the form loop.
        when (getConsentState()) {
            is NotRequired, is Obtained -> {
                release()
                return ConsentSuccess()
            }
            is Unknown -> {
                release()
                return ConsentError()
            }
            is Required -> { }
        }
        // The first load uses the time left; after a failed form show, retry with the full timeout
        var firstAttempt = true
        // The loop ends only when a form is shown, a load returns null, or a load times out; a
        // failed show starts another round.
        while (true) {
            if (job == null) {
                job = block()
            }
            val form = try {
                if (firstAttempt) {
                    withTimeout(timeout - elapsed) { loadPopup() }
                } else {
                    withTimeout(timeout) { loadPopup() }
                }
            } catch (e: TimeoutCancellationException) {
                return ConsentTimeout()
            } finally {
                // The handle is released after every load attempt, including a timeout or a null
                // form, so it is not held while the form is shown.
                release()
            }
            if (form == null) {
                return ConsentError()
            }
            if (firstAttempt) {
                // The show event is tracked once per request, not on retries.
                analytics.trackEvent("gdpr_show_consent", details = "admob")
            }
            if (showForm(form)) {
                return ConsentSuccess()
            }
            firstAttempt = false
        }
    }

    fun getConsentState(): ConsentState {
        // Status 1 maps to NotRequired, 2 to Required and 3 to Obtained; any other value becomes
        // Unknown.
        val state = when ((consentProvider as GoogleConsentManager).consentInformation.consentStatus) {
            1 -> NotRequired
            2 -> Required
            3 -> Obtained
            else -> Unknown
        }
        logger.logDebug("[GoogleConsentController][getStatus] status=$state")
        return state
    }

    suspend fun loadPopup(): ConsentFormHolder? {
        val manager = consentProvider as GoogleConsentManager
        manager.dependencies.logger.logDebug("[GoogleConsentPopup][load]")
        // The form is loaded on the main coroutine context, and only the result is handled after
        // switching back.
        val result = withContext(manager.dependencies.coroutineContexts.main) {
            ConsentFormLoader(manager).load()
        }
        val message = "[GoogleConsentController][load] result=$result"
        // An ErrorState is logged as a warning and becomes null, which requestWithTimeout reports
        // as ConsentError.
        return when (result) {
            is ErrorState -> {
                logWarning(message)
                null
            }
            is FormSuccess -> {
                logger.logDebug(message)
                result.form
            }
        }
    }

    suspend fun showForm(
        form: ConsentFormHolder
    ): Boolean {
        // A null error means the form was shown; any error makes requestWithTimeout retry the
        // form.
        val error = consentProvider.showPopup(form)
        if (error == null) {
            logger.logDebug("[GoogleConsentController][showForm] error=null")
            return true
        }
        logWarning("[GoogleConsentController][showForm] error=$error")
        return false
    }

}
