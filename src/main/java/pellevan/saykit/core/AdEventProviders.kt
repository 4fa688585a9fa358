package pellevan.saykit.core

/**
 * The ad events other parts of the SDK follow (the ad manager's event bus), under the name the
 * purchase trackers use: a purchase goes there as an InAppPurchaseEvent.
 */
internal val DependencyContainer.adEventProvider: AdEventBusImpl
    get() = (ServiceLocator.adManager.value.dependencies as AdManagerHostImpl).adEvents
