/*
 * Checks notification triggers and logs why one is rejected. A calendar trigger passes only when
 * the trigger calculator succeeds with a non-null time. A time interval passes only when its
 * length in milliseconds is above 0 and at most 63072000000. The getters delegate to the
 * dependency container.
 */
package pellevan.saykit.core;

import kotlin.Result;

public final class NotificationTriggerValidator implements TriggerValidator, TriggerDependencies {
    public final TriggerDependencies dependencies;

    public NotificationTriggerValidator(DependencyContainer dependencyContainer) {
        this.dependencies = dependencyContainer;
    }

    public final boolean isCalendarTriggerValid(CalendarDate date, long nowMs) {
        // The calculator returns an unboxed kotlin Result holding the next trigger time or null
        Object result = ((CalendarTriggerCalculator) this.dependencies.getTriggerSource()).calculateTriggerTime(nowMs, date);
        // A failure is logged with its exception, and the method then returns false.
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            LogUtil.log(this.dependencies.getLogger(), "NotificationTriggerValidator", "isCalendarTriggerValid", "Invalid trigger", error);
        }
        // A success holding null means no time was found within the 63072000000 ms window named in
        // the message; this case also returns false.
        if (!(result instanceof Result.Failure) && (result instanceof Result.Failure ? null : result) == null) {
            LogUtil.log(this.dependencies.getLogger(), "NotificationTriggerValidator", "isCalendarTriggerValid", "No trigger time within the next " + 63072000000L + "ms", null);
        }
        return (result instanceof Result.Failure ? null : result) != null;
    }

    public final boolean isTimeIntervalTriggerValid(TimeInterval trigger) {
        // Example: an interval of 60 seconds gives 60000 ms, which is above 0 and under the cap,
        // so it is valid; a zero or negative interval fails here.
        if (((long) (trigger.getIntervalInSeconds() * 1000)) <= 0) {
            LogUtil.log(this.dependencies.getLogger(), "NotificationTriggerValidator", "isTimeIntervalTriggerValid", "Invalid notification trigger: interval must be greater than 0", null);
            return false;
        }
        if (((long) (trigger.getIntervalInSeconds() * 1000)) <= 63072000000L) {
            return true;
        }
        LogUtil.log(this.dependencies.getLogger(), "NotificationTriggerValidator", "isTimeIntervalTriggerValid", "Invalid notification trigger: interval can't be greater than " + 63072000000L + "ms", null);
        return false;
    }

    @Override
    public final Logger getLogger() {
        return this.dependencies.getLogger();
    }

    @Override
    public final TriggerCalculator getTriggerSource() {
        return this.dependencies.getTriggerSource();
    }
}
