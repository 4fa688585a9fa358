/*
 * A coroutine block that returns whatever LocalizationManager.loadLocalizations yields for the
 * stored HttpUrl and optional token. It does not use the scope argument.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl

class SaveOfferCoroutine(
    val store: LocalizationManager,
    val product: HttpUrl,
    val token: String?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return store.loadLocalizations(product, token)
    }
}
