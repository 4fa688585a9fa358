@file:JvmName("DurationBoxing")

package pellevan.saykit.core

import kotlin.time.Duration

/** The duration as an object, for Java comparisons (Duration's box is name-mangled for Java). */
@JvmName("box")
fun durationBox(duration: Duration): Duration? = duration

/** The duration's text, e.g. "5s" (Duration's toString is name-mangled for Java). */
@JvmName("text")
fun durationText(duration: Duration): String = duration.toString()
