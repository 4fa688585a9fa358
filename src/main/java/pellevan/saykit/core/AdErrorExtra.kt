/*
 * Holds optional floor, fetch, payload and unit-type values; every field may be null, and
 * data-class equality compares all five.
 */
package pellevan.saykit.core

internal data class AdErrorExtra(
    val floor: Float?,
    val floorIndex: Int?,
    val fetchId: Int?,
    val payload: String?,
    val adUnitType: SuffixedName?,
)
