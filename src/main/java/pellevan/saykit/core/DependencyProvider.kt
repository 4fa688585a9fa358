package pellevan.saykit.core

/**
 * What the ad mediations are made of, per mediation: the primary mediation is MAX, the secondary
 * AdMob. Each has its initializer (a retry policy), the factory of its full-screen ad units and
 * the factory of its banner loaders; the source factory makes the in-play ad sources.
 */
interface DependencyProvider {
    fun primaryRetryPolicy(): AdRetryPolicy

    fun secondaryRetryPolicy(): AdRetryPolicy

    fun primaryAdapterFactory(): AdapterFactory

    fun secondaryAdapterFactory(): AdapterFactory

    fun primaryLoaderFactory(): AdLoaderFactory

    fun secondaryLoaderFactory(): AdLoaderFactory

    fun adSourceFactory(): AdSourceFactory
}
