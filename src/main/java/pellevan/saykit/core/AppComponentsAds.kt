package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/** The components' coroutine scope. */
internal fun AppComponents.scope(): CoroutineScope = scope

/**
 * The ads' first start step: the ad manager starts its mediation (the start's adsController step).
 */
internal fun AppComponents.primaryInitializer(): InitService = object : InitService {
    override suspend fun init() = ServiceLocator.adManager.value.initialize()
}

/**
 * The ads' second start step, once mediation has started: the banner may come up from here (the
 * start's bannerManager().preloadBanner() step).
 */
internal fun AppComponents.secondaryInitializer(): InitService = object : InitService {
    override suspend fun init() = (ServiceLocator.adManager.value.dependencies as AdManagerHostImpl).preloadBanner()
}
