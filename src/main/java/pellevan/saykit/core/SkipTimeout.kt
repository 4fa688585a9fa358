package pellevan.saykit.core

/**
 * A skip timeout of an ads group, as the placement rules build one.
 */
typealias SkipTimeout = CacheTimeout
