/*
 * Parses a color string into a color int, returning null when Color.parseColor throws.
 */
@file:JvmName("ColorKt")

package pellevan.shared.util

import android.graphics.Color
import pellevan.common.annotations.InternalApi

@InternalApi
fun String.toColorIntOrNull(): Int? {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        null
    }
}
