/*
 * Exposes toString as a property, so any value reads as text.
 */
@file:JvmName("AnyKt")

package pellevan.shared.util

val Any.asString: String
    get() = toString()
