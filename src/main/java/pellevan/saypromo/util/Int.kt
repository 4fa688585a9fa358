package pellevan.saypromo.util

/**
 * Numeric flags from JSON: 0 is false, anything else true.
 */
internal val Int.asBoolean: Boolean
    get() = this != 0
