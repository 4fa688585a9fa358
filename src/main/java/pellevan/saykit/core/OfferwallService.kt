package pellevan.saykit.core

/**
 * The offerwall as its screen's view model sees it. OfferwallManager is the implementation; the
 * view model casts to it to report the close.
 */
interface OfferwallService
