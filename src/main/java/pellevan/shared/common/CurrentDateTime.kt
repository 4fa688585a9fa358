/*
 * Provides the current date-time as text, plain and with timezone; implementations get a
 * CurrentDuration and a DateTimeFormatter through Dependencies.
 */
package pellevan.shared.common

import pellevan.common.annotations.InternalApi
import pellevan.shared.platform.CurrentDuration

@InternalApi
interface CurrentDateTime {
    val value: String
    val valueWithTimezone: String

    interface Dependencies {
        val currentDuration: CurrentDuration
        val dateTimeFormatter: DateTimeFormatter
    }
}
