@file:JvmName("DurationText")

package pellevan.saykit.core

import kotlin.time.Duration

/** The duration's text, e.g. "5s" (Duration's toString is name-mangled for Java). */
@JvmName("text")
fun durationText(duration: Duration): String = duration.toString()
