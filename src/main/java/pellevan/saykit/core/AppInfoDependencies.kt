package pellevan.saykit.core

/**
 * What AppInfoReporter needs: the app's components; the contexts it sends on come from
 * [getCoroutineContexts].
 */
internal typealias AppInfoDependencies = AppComponents

/** The SDK's coroutine contexts (the container's), for the app's components. */
internal fun AppComponents.getCoroutineContexts(): DispatchContexts = ServiceLocator.container.value.coroutineContexts
