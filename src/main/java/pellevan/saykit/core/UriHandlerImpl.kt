package pellevan.saykit.core

/** The handler of the app's deep links, deferred ones too (FetchUriContinuation). */
typealias UriHandlerImpl = DeepLinkHandler

/** The handler's services (its coroutine contexts among them). */
val DeepLinkHandler.dependencies: DeepLinkDependencies get() = appComponents

/** The context the deep-link handling runs on: the default dispatcher, as for the direct links (onDeepLink). */
val CoroutineContextHolder2.context: Lazy<kotlin.coroutines.CoroutineContext>
    @Suppress("UNCHECKED_CAST") get() = defaultDispatcher as Lazy<kotlin.coroutines.CoroutineContext>

/** The handler of the deferred deep links the attribution SDK delivers: the app's deep-link handler. */
fun AttributionDependencies.getUriHandler(): DeepLinkSource = ServiceLocator.deepLinkHandler.value
