package pellevan.saykit.core

/**
 * The validator's HTTP client under the name its request piece uses.
 */
internal val ValidatorEnvironment.httpClient: NetworkClient get() = client
