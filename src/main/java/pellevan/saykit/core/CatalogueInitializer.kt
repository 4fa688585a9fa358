/*
 * Initializes CatalogueManager with the Android context taken from the catalogue service, the
 * catalogue value converted with asString, and the debug flag.
 */
package pellevan.saykit.core

import pellevan.shared.platform.CatalogueManager
import pellevan.shared.util.asString

class CatalogueInitializer(
    private val module: CatalogueModule,
    private val catalogueValue: Any,
    private val debug: Boolean,
) {
    suspend operator fun invoke() {
        val catalogueService = module.services.catalogueService
        val catalogue = catalogueValue.asString
        CatalogueManager.init((catalogueService as CatalogueServiceImpl).services.context, catalogue, debug)
    }
}
