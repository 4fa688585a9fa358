/*
 * Null- and blank-aware string helpers, offered both as functions and as inline properties that
 * delegate to them.
 */
@file:JvmName("StringKt")

package pellevan.shared.util

import pellevan.common.annotations.InternalApi

@InternalApi
inline fun emptyString(): String = ""

inline val emptyString: String get() = ""

inline val String?.orEmpty: String get() = this ?: ""

inline val String.trim: String get() = this.trim()

/**
 * The getter calls the function of the same name, not itself.
 */
inline val String?.trimOrEmpty: String get() = trimOrEmpty()

inline val String?.trimOrNullIfBlank: String? get() = trimOrNullIfBlank()

inline fun String.isEmpty() = this.length == 0

inline fun String.isNotEmpty() = this.length > 0

@InternalApi
fun String?.trimOrEmpty(): String {
    // A null receiver yields an empty string rather than null.
    if (this == null) return emptyString()
    return this.trim()
}

@InternalApi
fun String?.trimOrNullIfBlank(): String? {
    if (this == null) return null

    val trimmed = this.trim()
    // Whitespace-only input trims to empty and returns null, so "  " gives null while " a " gives
    // "a".
    if (trimmed.isNotEmpty()) return trimmed

    return null
}
