package pellevan.saypromo.common

/**
 * Release of this module: the code for comparisons, the name for reports.
 */
interface SdkVersion {
    val code: Int
    val name: String
}

internal fun SdkVersion(): SdkVersion = object : SdkVersion {
    override val code: Int = 1
    override val name: String = "1.0.0"
}
