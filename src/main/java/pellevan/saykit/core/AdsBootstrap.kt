package pellevan.saykit.core

/**
 * The ads' two start steps: the primary initializer's init finishes before the secondary one's
 * starts (DelegatingAdsHost.collectFlow).
 */
interface AdsBootstrap {
    fun primaryInitializer(): InitService

    fun secondaryInitializer(): InitService
}
