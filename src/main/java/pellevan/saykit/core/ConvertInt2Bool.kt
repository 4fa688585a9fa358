package pellevan.saykit.core

/** A config flag given as a number: any value but 0 is on. */
internal fun Int.convertInt2Bool(): Boolean = BooleanFlags.toBoolean(this)

/** A number flag that may be absent: absent reads as off. */
internal fun Int?.orFalse(): Boolean = this != null && BooleanFlags.toBoolean(this)
