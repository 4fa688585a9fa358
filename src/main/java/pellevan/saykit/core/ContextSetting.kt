package pellevan.saykit.core

/**
 * The setting of one live-updates context parameter (a plain switch or a Countable); a parameter
 * whose setting is off is left out of the context.
 */
interface ContextSetting {
    val isEnabled: Boolean
}
