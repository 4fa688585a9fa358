package pellevan.saykit.core

import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.temporal.TemporalAdjusters

/**
 * Works out when a trigger fires next. ScheduleCalculator is the implementation.
 */
interface ScheduleProvider

/**
 * Calendar weekdays count from 1 = Sunday to 7 = Saturday; any other number has no DayOfWeek.
 */
fun toDayOfWeek(weekday: Int): DayOfWeek? =
    if (weekday in 1..7) DayOfWeek.SUNDAY.plus((weekday - 1).toLong()) else null

fun toWeekdayNumber(dayOfWeek: DayOfWeek): Int = dayOfWeek.value % 7 + 1

fun startOfYear(year: Int): LocalDateTime = LocalDateTime.of(year, 1, 1, 0, 0)

/**
 * The start of the next month numbered [month]: this year if it is still ahead, else next year.
 */
fun advanceToMonth(time: LocalDateTime, month: Int): LocalDateTime {
    val year = if (month > time.monthValue) time.year else time.year + 1
    return LocalDateTime.of(year, month, 1, 0, 0)
}

/**
 * The start of the next [dayOfWeek] after [time]'s day.
 */
fun advanceToWeekday(time: LocalDateTime, dayOfWeek: DayOfWeek): LocalDateTime =
    time.toLocalDate().with(TemporalAdjusters.next(dayOfWeek)).atStartOfDay()

/**
 * The start of [day] in this month when it is still ahead and exists, else the start of next
 * month, from where the search goes on.
 */
fun advanceToDay(time: LocalDateTime, day: Int): LocalDateTime {
    val date = time.toLocalDate()
    return if (day > date.dayOfMonth && day <= date.lengthOfMonth()) {
        date.withDayOfMonth(day).atStartOfDay()
    } else {
        date.withDayOfMonth(1).plusMonths(1).atStartOfDay()
    }
}

fun advanceToHour(time: LocalDateTime, hour: Int): LocalDateTime {
    val start = time.toLocalDate().atStartOfDay()
    return if (hour > time.hour) start.withHour(hour) else start.plusDays(1).withHour(hour)
}

fun advanceToMinute(time: LocalDateTime, minute: Int): LocalDateTime {
    val start = time.withMinute(0).withSecond(0).withNano(0)
    return if (minute > time.minute) start.withMinute(minute) else start.plusHours(1).withMinute(minute)
}

fun advanceToSecond(time: LocalDateTime, second: Int): LocalDateTime {
    val start = time.withSecond(0).withNano(0)
    return if (second > time.second) start.withSecond(second) else start.plusMinutes(1).withSecond(second)
}
