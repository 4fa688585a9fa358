/*
 * Forwards scope and both initializers to the wrapped AppComponents, and collectFlow runs the
 * primary initializer's init before the secondary's.
 */
package pellevan.saykit.core

class DelegatingAdsHost(private val delegate: AppComponents) : AppServices2, AdsBootstrap {
    override fun scope() = delegate.scope()
    override fun primaryInitializer() = delegate.primaryInitializer()
    override fun secondaryInitializer() = delegate.secondaryInitializer()

    suspend fun collectFlow() {
        delegate.primaryInitializer().init()
        delegate.secondaryInitializer().init()
    }
}
