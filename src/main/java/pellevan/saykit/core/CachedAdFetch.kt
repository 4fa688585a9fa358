package pellevan.saykit.core

/**
 * Loads [CachedInfoSource.cached] on first use and returns the stored value afterwards.
 */
class CachedAdFetch(private val owner: CachedInfoSource) {
    /**
     * A null cached value means not loaded yet; later calls skip load.
     */
    suspend operator fun invoke(): CachedInfo {
        if (owner.cached == null) {
            owner.cached = owner.load()
        }
        // Throws if load returned null or cached was cleared meanwhile.
        return owner.cached!!
    }
}
