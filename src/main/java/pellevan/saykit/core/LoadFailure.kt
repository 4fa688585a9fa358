package pellevan.saykit.core

/**
 * A load that ended without an ad: the first commit's Failure (the mediation's error and what the
 * request had asked for), under the name the loaders use.
 */
internal typealias LoadFailure = Failure
