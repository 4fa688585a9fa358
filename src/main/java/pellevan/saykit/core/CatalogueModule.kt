package pellevan.saykit.core

/**
 * The catalogue's services, as CatalogueInitializer reads them.
 */
class CatalogueModule(@JvmField val services: CatalogueServices)

interface CatalogueServices {
    val catalogueService: CatalogueService
}

/**
 * Holds what the catalogue page is preloaded with. CatalogueServiceImpl is the implementation.
 */
interface CatalogueService

class CatalogueServiceImpl(@JvmField val services: ContextProvider3) : CatalogueService
