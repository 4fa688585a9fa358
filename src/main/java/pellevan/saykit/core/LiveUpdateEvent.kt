package pellevan.saykit.core

/**
 * What a live-updates answer changes, as LiveUpdatesInteractor emits it to the parts that follow
 * the live updates (LiveUpdatesManager passes them on).
 */
interface LiveUpdateEvent
