package pellevan.saykit.core

/**
 * The value a CachedInfoSource loads once and keeps (CachedAdFetch).
 */
interface CachedInfo
