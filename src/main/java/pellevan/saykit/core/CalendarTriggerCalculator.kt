package pellevan.saykit.core

/**
 * Next trigger time of a calendar trigger after a given moment, from the schedule calculator.
 */
class CalendarTriggerCalculator(private val calculator: ScheduleCalculator) : TriggerCalculator {
    /**
     * The calculator's result as it gives it: the next time in epoch milliseconds, null when
     * none falls within two years, or a failed Result.
     */
    fun calculateTriggerTime(nowMs: Long, date: CalendarDate): Any? = calculator.nextTime(nowMs, date)
}
