package pellevan.saykit.core

/**
 * What UnityConsentController needs: the logger, the analytics event logger, the SDK's consent
 * popup and the localized texts it shows.
 */
internal interface ConsentHost {
    val logger: Logger
    val eventsTracker: EventLogger
    val consentDialog: UnityConsentPopup
    val localizer: LocalizedTextResolver
}
