/*
 * Edits the delegate's lifecycle preferences store, applying StoreFlagCoroutine with the given
 * flag and returning the edit's result.
 */
package pellevan.saykit.core

import androidx.datastore.preferences.core.edit

class LaunchSessionCoroutine(
    val owner: SayPayStorage,
    val flag: Boolean,
) {
    suspend operator fun invoke() : Any? {
        return owner.delegate.getLifecycle().edit(StoreFlagCoroutine(flag, null))
    }
}
