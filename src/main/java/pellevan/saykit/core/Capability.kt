package pellevan.saykit.core

/**
 * The registry of the ad mediations: the factory of a mediation's full-screen ad units and the
 * mediation's initializer. AdDelegate is the implementation.
 */
interface Capability {
    fun resolveContent(mediationType: MediationType): AdapterFactory

    fun resolveSource(mediationType: MediationType): AdRetryPolicy
}
