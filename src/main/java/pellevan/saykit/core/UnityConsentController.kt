/*
 * Shows the older consent dialog. Before showing it, it logs the call and tracks a
 * gdpr_show_consent event. It fills the dialog with five localized texts and passes each click the
 * dialog emits to GdprPrivacyClickHandler until the flow ends.
 */
package pellevan.saykit.core

internal class UnityConsentController(
    @JvmField val host: ConsentHost,
): ConsentPresenter, ConsentHost by host {
    suspend fun showConsent() {
        logger.logDebug("[UnityConsentController][show]")
        eventsTracker.track("gdpr_show_consent", details = "old")
        consentDialog.show(
            LocalizedTextResolver.resolveText(localizer, "gdpr_popup_title"),
            LocalizedTextResolver.resolveText(localizer, "gdpr_popup_text_top"),
            LocalizedTextResolver.resolveText(localizer, "gdpr_popup_button_accept"),
            LocalizedTextResolver.resolveText(localizer, "gdpr_popup_button_ok"),
            LocalizedTextResolver.resolveText(localizer, "gdpr_popup_text_bottom")
        ).collect(GdprPrivacyClickHandler(this))
    }
}
