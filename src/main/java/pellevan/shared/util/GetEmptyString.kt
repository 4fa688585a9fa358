package pellevan.shared.util

/** The empty string, called as a function. */
fun getEmptyString(): String = emptyString
