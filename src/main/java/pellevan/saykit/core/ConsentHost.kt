package pellevan.saykit.core

/**
 * What UnityConsentController needs: the logger, the analytics event logger, the SDK's consent
 * popup, the localized texts it shows and the custom tab the privacy page opens in.
 */
internal interface ConsentHost {
    val logger: Logger
    val eventsTracker: EventLogger
    val consentDialog: UnityConsentPopup
    val localizer: LocalizedTextResolver
    val chromeTabs: ChromeTabs
}
