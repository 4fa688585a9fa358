/*
 * Holds an optional date and time, with each part nullable and named for Gson by its
 * SerializedName, and serves as a Schedule.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class CalendarDate(
    @SerializedName("year") val year: Int? = null,
    @SerializedName("month") val month: Int? = null,
    @SerializedName("day") val day: Int? = null,
    @SerializedName("hour") val hour: Int? = null,
    @SerializedName("minute") val minute: Int? = null,
    @SerializedName("second") val second: Int? = null,
    @SerializedName("weekday") val weekday: Int? = null,
) : BaseModel(), Schedule {

    /**
     * The string labels it Calendar, not CalendarDate.
     */
    override fun toString(): String =
        "Calendar(year=$year, month=$month, day=$day, hour=$hour, minute=$minute, second=$second, weekday=$weekday)"
}
