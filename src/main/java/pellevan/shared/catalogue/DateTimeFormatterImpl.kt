package pellevan.shared.catalogue

import java.time.Instant
import java.time.ZoneId
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pellevan.shared.common.DateTimeFormatter

class DateTimeFormatterImpl : DateTimeFormatter {
    val formatter by lazy { createFormatter(this) }
    val formatterWithTimezone by lazy { createFormatterWithTimezone(this) }

    companion object {
        /**
         * XXX prints the offset as, for example, +03:00, and prints Z for a zero offset.
         */
        fun createFormatterWithTimezone(impl: DateTimeFormatterImpl): java.time.format.DateTimeFormatter {
            return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss XXX").withZone(ZoneId.systemDefault())
        }

        fun createFormatter(impl: DateTimeFormatterImpl): java.time.format.DateTimeFormatter {
            // No offset in this pattern, so output is local wall time in the system default zone.
            return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault())
        }
    }

    override fun format(millis: Duration): String {
        return formatter.format(Instant.ofEpochMilli(millis.inWholeMilliseconds))
    }

    override fun formatWithTimezone(millis: Duration): String {
        return formatterWithTimezone.format(Instant.ofEpochMilli(millis.inWholeMilliseconds))
    }

    /**
     * Parsing works only because withZone supplies the zone that the text lacks. Text must match
     * yyyy-MM-dd HH:mm:ss exactly, or java.time throws. The result has whole-second precision.
     */
    override fun parseDateTime(text: String): Duration {
        val accessor = formatter.parse(text)
        return Instant.from(accessor).epochSecond.seconds
    }
}
