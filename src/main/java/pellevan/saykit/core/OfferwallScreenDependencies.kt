package pellevan.saykit.core

import pellevan.saykit.feature.offerwall.OfferwallActivity

/**
 * What the offerwall screen is built from: its coroutine contexts and its view model.
 */
interface OfferwallScreenDependencies {
    val coroutineContexts: Lazy<CoroutineContexts2>

    fun createViewModel(activity: OfferwallActivity): OfferwallViewModel
}

/**
 * Holds the offerwall screen's dependencies once the SDK's start has built them.
 */
object OfferwallScreen {
    lateinit var dependencies: OfferwallScreenDependencies
}

/**
 * The dependencies the SDK's screens are built from, as the offerwall screen reads them.
 */
val ServiceLocator.dependencyContainer: Lazy<OfferwallScreenDependencies>
    get() = lazyOf(OfferwallScreen.dependencies)
