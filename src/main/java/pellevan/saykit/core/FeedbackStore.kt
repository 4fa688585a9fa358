package pellevan.saykit.core

/**
 * The offerwall's reward store as the initializer's background step names it: the offerwall
 * manager, whose initialize starts the reward delivery.
 */
internal val DependencyContainer.feedbackStore: OfferwallManager
    get() = ServiceLocator.offerwallManager.value
