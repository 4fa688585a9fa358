package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * What ConfigFlowCollector applies each config update to: the configs (the given one and the
 * app's internal one), the modules each turns on or off by id, their start and stop with their
 * extras, the inspector, user-property auto tracking, and the hooks heard after a config is
 * applied and after it is requested.
 */
internal interface ConfigStateOwner {
    val configFlow: Flow<ModulesConfig>
    val internalConfigFlow: Flow<ModulesConfig>

    /** The extras in force; set when they start the inspector. */
    var desiredExtras: List<DesiredExtra>

    /** Each module id with the state the config gives it. */
    fun getEnabledModulesState(config: ModulesConfig): List<Pair<String, ModuleState>>

    fun onAfterConfigApplied(enabledIds: List<String>, disabledIds: List<String>)

    /** The extras to start each enabled module with, by module id. */
    fun getEnabledModulesExtras(states: List<Pair<String, ModuleState>>): Map<String, List<DesiredExtra>>

    fun startEnabledModules(extras: Map<String, List<DesiredExtra>>)

    /** The extras to stop each disabled module with, by module id. */
    fun getDisabledModulesExtras(config: ModulesConfig, states: List<Pair<String, ModuleState>>): Map<String, List<DesiredExtra>>

    fun stopDisabledModules(extras: Map<String, List<DesiredExtra>>)

    fun startInspector()

    fun toggleAutoTracking(enabled: Boolean)

    fun onAfterConfigRequested()
}
