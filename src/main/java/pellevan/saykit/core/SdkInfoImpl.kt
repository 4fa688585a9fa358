package pellevan.saykit.core

/**
 * This SDK's own release, as the game reads it: the name for display and reports, the code for
 * comparisons.
 */
class SdkInfoImpl(val name: String = VERSION_NAME, val code: Int = VERSION_CODE) {
    companion object {
        const val VERSION_NAME = "1.0.0"
        const val VERSION_CODE = 1
    }
}
