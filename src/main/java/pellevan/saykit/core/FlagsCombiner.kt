/*
 * Combines four status flags: true only when active, paid, acknowledged and not cancelled.
 */
package pellevan.saykit.core

internal class FlagsCombiner {
    operator fun invoke(active: Boolean, cancelled: Boolean, paid: Boolean, acknowledged: Boolean): Boolean {
        return active && !cancelled && paid && acknowledged
    }
}
