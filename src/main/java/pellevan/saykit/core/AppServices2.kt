package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * The scope an ads host runs its work in.
 */
interface AppServices2 {
    fun scope(): CoroutineScope
}
