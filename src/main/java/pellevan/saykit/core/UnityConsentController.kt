package pellevan.saykit.core

internal class UnityConsentController(
    host: DependencyContainer,
): UnityConsentPopup, ConsentHost by host {
    /**
     * collect suspends until the dialog's flow completes. The tracked event is tagged "old".
     */
    override suspend fun showConsent() {
        logger.info("[UnityConsentController][show]")
        eventsTracker.track("gdpr_show_consent", extra = "old")
        consentDialog.show(
            localizer.resolveText("gdpr_popup_title"),
            localizer.resolveText("gdpr_popup_text_top"),
            localizer.resolveText("gdpr_popup_button_accept"),
            localizer.resolveText("gdpr_popup_button_ok"),
            localizer.resolveText("gdpr_popup_text_bottom")
        ).collect {}
    }
}
