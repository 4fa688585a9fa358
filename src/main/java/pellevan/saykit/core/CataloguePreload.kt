package pellevan.saykit.core

/**
 * Preloads the web catalogue's page for the game's app key (https://web-catalog.example/?appkey=KEY,
 * the page the offerwall opens with offerwall=1), anew on every show when the config disables the
 * catalogue's cache.
 */
internal suspend fun preloadCatalogue() {
    val container = ServiceLocator.container.value
    val module = CatalogueModule(object : CatalogueServices {
        override val catalogueService = CatalogueServiceImpl(container)
    })
    val url = okhttp3.HttpUrl.Builder().scheme("https").host("web-catalog.example")
        .addQueryParameter("appkey", container.appKeyStore.appKey).build().toString()
    (ServiceLocator.sayCatalogueManager.value as SayCatalogueManager2)
        .init(module, url, container.remoteConfig.runtime.disable_say_catalogue_cache == 1)
}
