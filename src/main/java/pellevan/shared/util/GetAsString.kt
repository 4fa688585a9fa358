package pellevan.shared.util

/** The number's decimal text, as a query parameter or a log line carries it. */
fun Int.getAsString(): String = toString()
