package pellevan.saykit.core

/**
 * The opener of the web shop's page: the custom tab launcher (the browser when a tab cannot open).
 */
internal typealias WebShopOpenerImpl = ChromeTabsLauncher

/** The opener's services. */
internal val ChromeTabsLauncher.services: ChromeTabsDependencies get() = this

/** The SDK's coroutine contexts (the custom tabs open on the main one). */
internal fun ChromeTabsDependencies.getCoroutineContexts(): CoroutineContexts2 = ServiceLocator.coroutineContexts.value

/** The web shop's page at [url] opened in the custom tab; returns once it is launched. */
internal class OpenWebShopSuspend(private val opener: WebShopOpenerImpl, private val url: String) {
    suspend operator fun invoke() = opener.openUrl(url)
}

/** The SayPay start as the purchase controller awaits it: the billing manager. */
internal typealias SayPayInitializerImpl = BillingManagerImpl
