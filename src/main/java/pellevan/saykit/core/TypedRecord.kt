package pellevan.saykit.core

/**
 * One answer record: its data as text (an address for A and AAAA records) and its record type code.
 */
data class TypedRecord(
    val data: String,
    val type: Int,
)
