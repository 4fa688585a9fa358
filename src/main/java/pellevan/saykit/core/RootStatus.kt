/*
 * Holds whether a device is rooted and an optional reason, with equals, hashCode and toString over
 * both fields; toString prints it as Status.
 */
package pellevan.saykit.core

class RootStatus(val isRooted: Boolean, val reason: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RootStatus) {
            return false
        }
        val d = other
        if (isRooted != d.isRooted) {
            return false
        }
        if (reason != d.reason) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val i = isRooted.hashCode() * 31
        val b = reason
        // A null reason adds 0, so a rooted status with no reason hashes to 1231 * 31 = 38161.
        return i + (b?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "Status(isRooted=" + isRooted + ", reason=" + reason + ")"
    }
}
