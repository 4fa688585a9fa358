package pellevan.saykit.core

/**
 * The detector's state: the verdict so far and, per host, the last check and the check running.
 */
internal class AdBlockState(
    val hosts: MutableMap<String, HostState>,
    var mode: AdBlockMode = AdBlockMode.Normal,
)
