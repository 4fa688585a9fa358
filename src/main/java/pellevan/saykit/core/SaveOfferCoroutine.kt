package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

class SaveOfferCoroutine(
    val store: LocalizationManager,
    val product: kf.y_2,
    val token: String?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Returns whatever loadLocalizations yields, and passes a null token on unchanged.
        return store.loadLocalizations(product, token)
    }
}
