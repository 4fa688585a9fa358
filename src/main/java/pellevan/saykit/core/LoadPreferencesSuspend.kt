package pellevan.saykit.core

import kotlinx.coroutines.flow.first

internal class LoadPreferencesSuspend(private val storage: SayPayStorage) {
    /**
     * Reads one snapshot of the stored data; null when the key is absent.
     */
    suspend operator fun invoke() = storage.services.dataStore().data.first()[n1.k_2.a("KEY_2")]
}
