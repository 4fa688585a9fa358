/*
 * Holds an optional id with a mediation type that is always Max, so equality and hashing in
 * practice hinge on the id alone.
 */
package pellevan.saykit.core

internal class AdInPlayConfig(val id: String?) {

    val mediationType: MediationType
        get() = MediationType.Max

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else if (other !is AdInPlayConfig) {
            return false
        } else if (this.mediationType != other.mediationType) {
            return false
        } else {
            return this.id == other.id
        }
    }

    override fun hashCode(): Int {
        // Since the type never changes, only the id varies the hash; a null id adds 0.
        return mediationType.hashCode() * 31 + (id?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "AdInPlayConfig(mediationType=${this.mediationType}, id=${this.id})"
    }
}
