package pellevan.saykit.core

/**
 * Where the catalogue screen is started from. CatalogueDisplayImpl is the implementation.
 */
interface CatalogueDisplay

/**
 * Starts the catalogue screen from the SDK's application context.
 */
class CatalogueDisplayImpl(@JvmField val contextProvider: ContextProvider3) : CatalogueDisplay
