package pellevan.saykit.core

/**
 * A value that may carry the game's activity; only ActivityAwareValue does
 * (ActivityAwareCollector forwards its activity, null for any other value).
 */
interface ActivityAware
