/*
 * Computes the next time a Schedule fires after a given epoch-millisecond time. nextTime adds the
 * interval for a TimeInterval and passes a CalendarDate to nextMatchingTime in the system default
 * zone. It returns a Long, null when nothing fits in the search window, or a Result failure for
 * any thrown error. nextMatchingTime walks a LocalDateTime candidate forward: it returns the first
 * candidate whose set fields all match, and otherwise moves the candidate by the mismatched fields
 * and tests again.
 */
package pellevan.saykit.core;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;

public final class ScheduleCalculator implements ScheduleProvider {
    // Searches from just after the given time up to two years (in milliseconds) ahead.
    public static Long nextMatchingTime(long j, CalendarDate calendarDate, ZoneId zoneId) {
        // The window runs from j+1 to j+63072000000 ms (730 days of 86400000 ms), so a time equal
        // to j never counts. For example, j=1000 searches from 1001 to 63072001000.
        LocalDateTime earliest = LocalDateTime.ofInstant(Instant.ofEpochMilli(1L + j), zoneId);
        LocalDateTime latest = LocalDateTime.ofInstant(Instant.ofEpochMilli(j + 63072000000L), zoneId);
        LocalDateTime candidate = earliest;
        while (candidate.isBefore(latest)) {
            matching: {
                // Null fields act as wildcards; each non-null field must equal the candidate's
                // value, or the match block is left.
                if (calendarDate.getYear() != null) {
                    Integer year = calendarDate.getYear();
                    if (year == null || year.intValue() != candidate.getYear()) {
                        break matching;
                    }
                }
                if (calendarDate.getMonth() != null) {
                    Integer month = calendarDate.getMonth();
                    if (month == null || month.intValue() != candidate.getMonthValue()) {
                        break matching;
                    }
                }
                if (calendarDate.getDay() != null) {
                    Integer day = calendarDate.getDay();
                    if (day == null || day.intValue() != candidate.getDayOfMonth()) {
                        break matching;
                    }
                }
                // A weekday that toDayOfWeek cannot convert compares unequal here, and the advance
                // step below then throws IllegalArgumentException.
                if (calendarDate.getWeekday() == null || ScheduleProviderKt.toDayOfWeek(calendarDate.getWeekday()) == candidate.getDayOfWeek()) {
                    if (calendarDate.getHour() != null) {
                        Integer hour = calendarDate.getHour();
                        if (hour == null || hour.intValue() != candidate.getHour()) {
                            break matching;
                        }
                    }
                    if (calendarDate.getMinute() != null) {
                        Integer minute = calendarDate.getMinute();
                        if (minute == null || minute.intValue() != candidate.getMinute()) {
                            break matching;
                        }
                    }
                    if (calendarDate.getSecond() != null) {
                        Integer second = calendarDate.getSecond();
                        if (second == null || second.intValue() != candidate.getSecond()) {
                            break matching;
                        }
                    }
                    // A match outside the window yields null instead of continuing the search.
                    if (!candidate.isAfter(earliest) && !candidate.isEqual(earliest) || !candidate.isBefore(latest) && !candidate.isEqual(latest)) {
                        return null;
                    }
                    return candidate.atZone(zoneId).toInstant().toEpochMilli();
                }
            }
            // Move the candidate towards the first field that does not match.
            if (calendarDate.getYear() != null) {
                Integer year = calendarDate.getYear();
                if (year == null || year.intValue() != candidate.getYear()) {
                    // A target year earlier than the candidate's year can never be reached going
                    // forward, so the search ends with null.
                    if (calendarDate.getYear().intValue() < candidate.getYear()) {
                        return null;
                    }
                    candidate = ScheduleProviderKt.startOfYear(calendarDate.getYear().intValue());
                    continue;
                }
            }
            if (calendarDate.getMonth() != null) {
                Integer month = calendarDate.getMonth();
                if (month == null || month.intValue() != candidate.getMonthValue()) {
                    candidate = ScheduleProviderKt.advanceToMonth(candidate, calendarDate.getMonth());
                    continue;
                }
            }
            // Year, month and day moves go straight back to the loop test. Weekday, hour, minute
            // and second moves do not: their new candidate runs on through the later checks in the
            // same pass.
            if (calendarDate.getWeekday() != null) {
                Integer weekday = calendarDate.getWeekday();
                // The advance step compares toWeekdayNumber of the candidate, while the match
                // check above compares toDayOfWeek of the target.
                int currentWeekday = ScheduleProviderKt.toWeekdayNumber(candidate.getDayOfWeek());
                if (weekday == null || weekday.intValue() != currentWeekday) {
                    DayOfWeek dayOfWeek = ScheduleProviderKt.toDayOfWeek(calendarDate.getWeekday());
                    if (dayOfWeek == null) {
                        String message = "Invalid weekday: " + calendarDate.getWeekday();
                        throw new IllegalArgumentException(message);
                    }
                    candidate = ScheduleProviderKt.advanceToWeekday(candidate, dayOfWeek);
                }
            }
            if (calendarDate.getDay() != null) {
                Integer day = calendarDate.getDay();
                if (day == null || day.intValue() != candidate.getDayOfMonth()) {
                    candidate = ScheduleProviderKt.advanceToDay(candidate, calendarDate.getDay().intValue());
                    continue;
                }
            }
            if (calendarDate.getHour() != null) {
                Integer hour = calendarDate.getHour();
                if (hour == null || hour.intValue() != candidate.getHour()) {
                    candidate = ScheduleProviderKt.advanceToHour(candidate, calendarDate.getHour());
                }
            }
            if (calendarDate.getMinute() != null) {
                Integer minute = calendarDate.getMinute();
                if (minute == null || minute.intValue() != candidate.getMinute()) {
                    candidate = ScheduleProviderKt.advanceToMinute(candidate, calendarDate.getMinute());
                }
            }
            if (calendarDate.getSecond() != null) {
                Integer second = calendarDate.getSecond();
                if (second == null || second.intValue() != candidate.getSecond()) {
                    candidate = ScheduleProviderKt.advanceToSecond(candidate, calendarDate.getSecond());
                }
            }
        }
        // Reached when advancing carries the candidate to or past latest without a match.
        return null;
    }

    /**
     * Any Throwable is returned as a Result failure rather than thrown, including
     * NoWhenBranchMatchedException for a Schedule that is neither a TimeInterval nor a
     * CalendarDate.
     */
    public final Object nextTime(long j, Schedule schedule) {
        try {
            Long next;
            if (schedule instanceof TimeInterval) {
                TimeInterval timeInterval = (TimeInterval) schedule;
                // The interval is converted to milliseconds and truncated to a long. For example,
                // 0 gives 0 and throws, while 90 gives 90000 and yields j + 90000.
                if (((long) (timeInterval.getIntervalInSeconds() * 1000)) <= 0L) {
                    throw new IllegalArgumentException("Interval must be positive");
                }
                // Intervals longer than the 63072000000 ms window give null, the same limit the
                // calendar search uses.
                next = ((long) (timeInterval.getIntervalInSeconds() * 1000)) > 63072000000L ? null : Long.valueOf(j + ((long) (timeInterval.getIntervalInSeconds() * 1000)));
            } else {
                if (!(schedule instanceof CalendarDate)) {
                    throw new NoWhenBranchMatchedException();
                }
                // The zone is the device default, read on every call, so a zone change alters
                // later results.
                next = nextMatchingTime(j, (CalendarDate) schedule, ZoneId.systemDefault());
            }
            return next;
        } catch (Throwable th) {
            return ResultKt.createFailure(th);
        }
    }
}
