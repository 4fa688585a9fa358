package pellevan.shared.common;

import pellevan.shared.platform.CurrentDuration;

public final class CurrentDateTimeImpl implements CurrentDateTime, CurrentDateTime.Dependencies {
    public final CurrentDateTime.Dependencies dependencies;

    public CurrentDateTimeImpl(CurrentDateTime.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return dependencies.getCurrentDuration();
    }

    @Override
    public final DateTimeFormatter getDateTimeFormatter() {
        return dependencies.getDateTimeFormatter();
    }

    /**
     * Each call reads the clock afresh. This form has no offset; getValueWithTimezone appends one,
     * such as +03:00 or Z for UTC.
     */
    @Override
    public final String getValue() {
        return dependencies.getDateTimeFormatter().format_LRDsOJo(dependencies.getCurrentDuration().getValue_UwyO8pc());
    }

    @Override
    public final String getValueWithTimezone() {
        return dependencies.getDateTimeFormatter().formatWithTimezone_LRDsOJo(dependencies.getCurrentDuration().getValue_UwyO8pc());
    }
}
