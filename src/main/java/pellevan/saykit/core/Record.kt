/*
 * Pairs a string value with an integer type code; data-class equality compares both fields.
 */
package pellevan.saykit.core

internal data class Record(
    val value: String,
    val typeCode: Int,
)
