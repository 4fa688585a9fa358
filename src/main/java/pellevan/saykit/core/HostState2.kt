/*
 * Pairs a NetworkMode, starting at Normal, with an insertion-ordered map of per-host states, and
 * gives the pair value equality and a readable form.
 */
package pellevan.saykit.core

import java.util.LinkedHashMap

class HostState2(val hosts: LinkedHashMap<String, HostState>) {
    var mode: NetworkMode = NetworkMode.Normal

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HostState2) {
            return false
        }
        if (mode != other.mode) {
            return false
        }
        // Map equality compares entries and ignores insertion order, so two states that hold the
        // same hosts in a different order are equal.
        if (hosts != other.hosts) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses only hosts and mode, the same two values equals compares, so equal states always
        // produce equal hashes.
        return hosts.hashCode() + mode.hashCode() * 31
    }

    override fun toString(): String {
        return "State(mode=$mode, hosts=$hosts)"
    }
}
