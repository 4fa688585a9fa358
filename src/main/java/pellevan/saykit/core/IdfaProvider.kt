package pellevan.saykit.core

/**
 * The advertising id read last, null until one was read or when the user limits ad tracking.
 */
interface IdfaProvider {
    val cachedId: String?
}
