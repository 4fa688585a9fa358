/*
 * Turns a kotlin Duration into date-time text, with or without timezone, and parses such text back
 * into a Duration.
 */
package pellevan.shared.common

import kotlin.time.Duration
import pellevan.common.annotations.InternalApi

@InternalApi
interface DateTimeFormatter {
    fun format(duration: Duration): String
    fun formatWithTimezone(duration: Duration): String
    fun parseDateTime(formatted: String): Duration
}
