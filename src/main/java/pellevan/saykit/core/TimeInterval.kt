package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * A trigger that fires the given number of seconds after the notification was added, or after it
 * last fired when it repeats.
 */
data class TimeInterval(
    @SerializedName("interval") val intervalInSeconds: Double,
) : Schedule
