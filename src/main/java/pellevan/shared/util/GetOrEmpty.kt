package pellevan.shared.util

/**
 * Null becomes an empty string; other values pass through unchanged.
 */
fun String?.getOrEmpty(): String = this ?: ""
