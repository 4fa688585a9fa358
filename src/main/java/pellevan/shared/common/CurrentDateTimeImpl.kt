package pellevan.shared.common

import pellevan.shared.platform.CurrentDuration

class CurrentDateTimeImpl(val dependencies: CurrentDateTime.Dependencies) : CurrentDateTime, CurrentDateTime.Dependencies {
    override val currentDuration: CurrentDuration
        get() = dependencies.currentDuration

    override val dateTimeFormatter: DateTimeFormatter
        get() = dependencies.dateTimeFormatter

    /**
     * Each call reads the clock afresh. This form has no offset; getValueWithTimezone appends one,
     * such as +03:00 or Z for UTC.
     */
    override val value: String
        get() = dependencies.dateTimeFormatter.format(dependencies.currentDuration.getValue())

    override val valueWithTimezone: String
        get() = dependencies.dateTimeFormatter.formatWithTimezone(dependencies.currentDuration.getValue())
}
