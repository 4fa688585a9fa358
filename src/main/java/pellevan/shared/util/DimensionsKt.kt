/*
 * Converts dp to pixels by multiplying by the display density. The Int version rounds, so 3 dp at
 * density 2.75 gives 8 px.
 */
@file:JvmName("DimensionsKt")

package pellevan.shared.util

import android.content.Context
import kotlin.math.roundToInt
import pellevan.common.annotations.InternalApi

@InternalApi
fun Int.dpToPx(context: Context): Int {
    val density = context.resources.displayMetrics.density
    return (this * density).roundToInt()
}

@InternalApi
fun Float.dpToPx(context: Context): Float {
    val density = context.resources.displayMetrics.density
    // The Float version keeps the fraction, so 3 dp gives 8.25 px.
    return this * density
}
