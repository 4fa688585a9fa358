package pellevan.saykit.core

import pellevan.saykit.SayKitSayCatalogShownCallback

/**
 * The web catalogue (SayCatalogue) as the SDK's hub sees it. SayCatalogueManager2 is the
 * implementation; callers cast to it.
 */
interface SayCatalogueManager {
    /**
     * Tells the catalogue backend that the game showed an offer leading to the catalogue.
     */
    suspend fun trackOffer(source: String?)

    /**
     * Opens the catalogue screen for a placement; the callback hears when the page was shown.
     */
    suspend fun show(placement: String?, params: String?, callback: SayKitSayCatalogShownCallback?)
}
