package pellevan.saykit.core

/**
 * A notification trigger: a calendar date (fields left null match any value) or a time interval.
 */
sealed interface Schedule
