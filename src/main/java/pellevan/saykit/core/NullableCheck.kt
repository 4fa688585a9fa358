package pellevan.saykit.core

/**
 * Never suspends; the result depends only on whether value is null.
 */
class NullableCheck {
    /**
     * Returns whether [value] is set.
     */
    suspend operator fun invoke(value: Any?): Boolean = value != null
}
