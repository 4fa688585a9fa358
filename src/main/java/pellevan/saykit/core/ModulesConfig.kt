package pellevan.saykit.core

/**
 * A config of modules as ConfigFlowCollector applies it: the extras it asks for, and whether user
 * properties are tracked on their own.
 */
interface ModulesConfig {
    val desiredExtras: List<DesiredExtra>
    val autoTrackUserProperties: Boolean
}
