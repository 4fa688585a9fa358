/*
 * Maps a string to the ImpressionPeriod with that value, throwing NullPointerException if none
 * matches.
 */
package pellevan.saykit.core

internal fun findNotificationTriggerType(value: String): ImpressionPeriod =
	ImpressionPeriod.entries.firstOrNull { it.value == value }!!
