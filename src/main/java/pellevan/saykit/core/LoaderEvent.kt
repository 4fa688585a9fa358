package pellevan.saykit.core

/**
 * An event of MAX's native banner loader (MaxBannerNativeLoader2): any of the values its shared
 * event flow carries (results, clicks, revenue).
 */
internal typealias LoaderEvent = Any
