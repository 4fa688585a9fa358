package pellevan.saykit.core

/**
 * One step of a data class's hashCode: adds the string's hash to the hash so far and multiplies
 * by the factor (31), ready for the next field.
 */
internal object StringHashing {
    fun accumulate(value: String, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
}
