/*
 * A value event carrying an ad load error. Equality, the hash code and the LoadError(error=...)
 * text all depend only on error, which @JvmField exposes as a plain Java field.
 */
package pellevan.saykit.core

public class LoadErrorEvent(
    @JvmField
    public val error: AdError3
) : ConsentMarker {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadErrorEvent) return false
        return this.error == other.error
    }

    public override fun hashCode(): Int {
        return error.hashCode()
    }

    public override fun toString(): String {
        return "LoadError(error=${error})"
    }
}
