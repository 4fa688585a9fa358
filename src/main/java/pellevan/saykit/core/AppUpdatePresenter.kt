/*
 * Logs and tracks that the update popup is shown, then displays it with a localized title, text
 * and button label, and hands its click flow to a collector bound to this presenter.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

internal class AppUpdatePresenter(
    delegate: DependencyContainer,
) : AppUpdateApi, AppUpdateDependencies by delegate {
    suspend fun showUpdatePopup() {
        (logger as AndroidLogger).logDebug("[AppUpdateManager][show]")
        analytics.trackEvent("sk_app_update_popup_show")
        val flow: Flow<Unit> = (popupPresenter as AppUpdatePopup).show(
            resolveText(strings, "sk_app_update_title"),
            resolveText(strings, "sk_app_update_text"),
            resolveText(strings, "sk_app_update_btn")
        )
        // collect suspends until the popup's flow completes, so showUpdatePopup returns only after
        // that.
        flow.collect(AppUpdateClickCollector(this))
    }
}
