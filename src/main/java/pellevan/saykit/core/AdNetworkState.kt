package pellevan.saykit.core

/**
 * Whether the lite loader runs, as the lite config's type ("tp") says; an unknown or missing type
 * reads as Disabled.
 */
internal enum class AdNetworkState(val rawValue: String) {
    Disabled("disabled"),
    Enabled("enabled"),
}
