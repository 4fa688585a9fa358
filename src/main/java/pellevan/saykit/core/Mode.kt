package pellevan.saykit.core

import com.google.gson.annotations.JsonAdapter

/**
 * The status of an ad placement in the config's ads_places ("status"): AlwaysMode ("always") shows
 * its ads whatever the group's rules, OffMode ("off") shows none, SkipMode ("skip") follows the
 * skip rules of the placement's ads group. ModeTypeAdapter reads and writes it.
 */
@JsonAdapter(ModeTypeAdapter::class)
sealed class Mode {
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    override fun hashCode(): Int = javaClass.name.hashCode()

    override fun toString(): String = javaClass.simpleName
}

class AlwaysMode : Mode()

class OffMode : Mode()

class SkipMode : Mode()
