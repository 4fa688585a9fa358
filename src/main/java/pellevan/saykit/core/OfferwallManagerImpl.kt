package pellevan.saykit.core

/**
 * The offerwall manager under the name the show coroutine casts to.
 */
internal typealias OfferwallManagerImpl = OfferwallManager
