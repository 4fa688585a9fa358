@file:JvmName("DurationCalls")

package pellevan.saykit.core

import kotlin.time.Duration
import pellevan.shared.common.DateTimeFormatter

/*
 * Duration's operators under plain names, for the Java classes that keep a Duration as its raw
 * long (Java cannot call Duration's own, name-mangled members).
 */

/** a - b. */
@JvmName("minus")
fun durationMinus(a: Duration, b: Duration): Duration = a - b

/** Negative, zero or positive as a is shorter than, equal to or longer than b. */
@JvmName("compare")
fun durationCompare(a: Duration, b: Duration): Int = a.compareTo(b)

/** The duration in whole milliseconds. */
@JvmName("inWholeMilliseconds")
fun durationInWholeMilliseconds(duration: Duration): Long = duration.inWholeMilliseconds

/** The parsed point in time, boxed (as a Result's value is). */
@JvmName("parseDateTime")
fun DateTimeFormatter.parseDateTimeBoxed(formatted: String): Duration? = parseDateTime(formatted)

/** The raw value of a boxed duration. */
@JvmName("unbox")
fun durationUnbox(duration: Duration?): Duration = duration!!

/** The duration in whole seconds. */
@JvmName("inWholeSeconds")
fun durationInWholeSeconds(duration: Duration): Long = duration.inWholeSeconds

/** a + b. */
@JvmName("plus")
fun durationPlus(a: Duration, b: Duration): Duration = a + b

/** The duration boxed, as a nullable field or a generic argument holds it. */
@JvmName("box")
fun durationBox(duration: Duration): Duration? = duration

/** The source's current time, as its raw long (CurrentDuration's value is name-mangled for Java). */
@JvmName("currentValue")
fun currentDurationValue(source: pellevan.shared.platform.CurrentDuration): Duration = source.getValue()

/** The tracker's total playing time, as its raw long (Java cannot call the mangled getter). */
@JvmName("totalTime")
fun playingTimeTotal(tracker: PlayingTimeTracker): Duration = tracker.totalTime

/** The duration as text, e.g. "1.2s". */
@JvmName("asText")
fun durationAsText(duration: Duration): String = duration.toString()
