package pellevan.saypromo.common

internal fun TemplateCacheLoader(dependencies: TemplateCacheLoader.Dependencies): TemplateCacheLoader =
    TemplateCacheLoaderImpl(dependencies)
