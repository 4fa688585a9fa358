/*
 * Holds a hook flag with an optional tool and reason, compared field by field. Two instances with
 * equal values are equal and hash alike. With false and both strings null, hashCode gives
 * 1237*31*31 = 1188757.
 */
package pellevan.saykit.core

class HookStatus (
    val isHooked: Boolean,
    val tool: String?,
    val reason: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HookStatus) return false

        if (isHooked != other.isHooked) return false
        if (tool != other.tool) return false
        if (reason != other.reason) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isHooked.hashCode()
        result = 31 * result + (tool?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        return result
    }

    /**
     * The text is prefixed "Status", not the class name.
     */
    override fun toString(): String {
        return "Status(isHooked=$isHooked, tool=$tool, reason=$reason)"
    }
}
