package pellevan.saykit.core

/**
 * An ad state event, the only kind TypeFilterCollector2 passes on.
 */
interface AdStateEvent
