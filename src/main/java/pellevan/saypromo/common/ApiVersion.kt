package pellevan.saypromo.common

/**
 * Version of the ad server's API that this module speaks; it names the request paths and goes into
 * the bidding token.
 */
interface ApiVersion {
    val value: Int
}

internal fun ApiVersion(): ApiVersion = object : ApiVersion {
    override val value: Int = 1
}
