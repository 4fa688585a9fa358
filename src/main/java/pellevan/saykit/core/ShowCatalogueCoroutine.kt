/*
 * Shows the catalogue for an app id and placement, using the context of the owner's catalogue
 * display, cast to CatalogueDisplayImpl.
 */
package pellevan.saykit.core

import pellevan.shared.platform.CatalogueManager

class ShowCatalogueCoroutine(
    private val owner: SayCatalogueManager2,
    private val appId: String,
    private val placement: String,
) {
    fun run() {
        val display = owner.delegate.catalogueDisplay() as CatalogueDisplayImpl
        CatalogueManager.show(display.contextProvider.context, appId, placement)
    }
}
