/*
 * Groups a start duration with resource and place identifiers.
 */
package pellevan.saypromo.model.data

import kotlin.time.Duration

/**
 * A plain class, so two instances are equal only by reference.
 */
internal class AdParamsData(
    val startDuration: Duration,
    val resourceId: String,
    val placeId: String,
)
