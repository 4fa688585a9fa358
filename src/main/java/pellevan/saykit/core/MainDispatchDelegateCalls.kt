package pellevan.saykit.core

/**
 * The delegate's calls under the names OpenUrlAction uses.
 */

/**
 * The container the delegate reads its services from.
 */
val MainDispatchDelegate.dependencies: MainDispatchDependencies
    get() = delegate

/**
 * The game's activity provider (the container's clock), as a property.
 */
val MainDispatchDependencies.activityProvider: ActivityProvider
    get() = activityProvider()
