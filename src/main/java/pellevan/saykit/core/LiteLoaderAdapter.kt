package pellevan.saykit.core

/**
 * The lite loaders of a full-screen format as the load controller drives them (its extraLoaders):
 * the first commit's lite adapter, AdLiteLoaderAdapter.
 */
internal typealias LiteLoaderAdapter = AdLiteLoaderAdapter

/** The lite units by ad unit id. */
internal val LiteLoaderAdapter.loaders: Map<String, AdHandle> get() = handles
