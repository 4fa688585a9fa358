/*
 * Writes the given string into the game context store reached through the settings storage.
 */
package pellevan.saykit.core

internal class SaveValueToStore(private val store: GameContextStore, private val value: String) {
    suspend operator fun invoke() {
        store.delegate.settingsStorage().gameContextStore().update(value)
    }
}
