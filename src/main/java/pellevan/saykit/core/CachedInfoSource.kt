package pellevan.saykit.core

/**
 * Where CachedAdFetch keeps the value it loads once: cached is null until the first load.
 */
interface CachedInfoSource {
    var cached: CachedInfo?

    /** Loads the value; null when there is none. */
    suspend fun load(): CachedInfo?
}
