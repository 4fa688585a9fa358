/*
 * Reacts to each emission of either the public or the internal config flow by recomputing module
 * states and applying them to the manager in a fixed order. The manager is first told the enabled
 * and disabled ids, then enabled modules are started and disabled ones stopped. After that the
 * inspector may be started, auto-tracking is toggled, and completion is signalled. combine emits
 * only after both flows have produced a value. invoke runs on the RemoteConfigManager dispatcher
 * and stays suspended in collect while the flows remain active.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

private class ConfigFlowCollector(
    private val manager: ConfigStateOwner,
) {
    suspend operator fun invoke() = withContext(RemoteConfigManager.coroutineContexts.dispatcher) {
        val me = manager

        val flow = me.configFlow
        val internalFlow = me.internalConfigFlow
        flow.combine(internalFlow) { config, internalConfig ->
            (config to internalConfig)
        }.onEach { (config, internalConfig) ->
            val states = me.getEnabledModulesState(config)
            // Each list is filtered by its own flag, so an id lands in both lists, one or neither
            // depending on its state's isEnabled and isDisabled.
            val enabledStateIds = states
                .filter { (_, st) -> st.isEnabled }
                .map { (id, _) -> id }
            val disabledStateIds = states
                .filter { (_, st) -> st.isDisabled }
                .map { (id, _) -> id }

            me.onAfterConfigApplied(enabledStateIds, disabledStateIds)

            val startExtras = me.getEnabledModulesExtras(states)
            me.startEnabledModules(startExtras)

            val stopExtras = me.getDisabledModulesExtras(config, states)
            me.stopDisabledModules(stopExtras)

            (internalConfig.desiredExtras).ifEmpty {
                (config.desiredExtras)
            }.let { extras ->
                val desired = extras.find { extra ->
                    val key = extra.key
                    ((key == DesiredExtra.KEY_DEBUG) || (key == DesiredExtra.KEY_DEVELOPMENT)) || (key == DesiredExtra.KEY_ENABLE_ALL_ANALYTICS)
                } != null
                // Internal desired extras win whenever they are non-empty; otherwise the config's
                // are used. The chosen list is stored and the inspector started only if it
                // contains a debug, development or enable-all-analytics key. If it does not,
                // desiredExtras keeps its previous value.
                if (desired) {
                    me.desiredExtras = extras
                    me.startInspector()
                }
            }

            me.toggleAutoTracking(config.autoTrackUserProperties)

            // Runs last, once modules, the inspector and auto-tracking already reflect the new
            // config.
            me.onAfterConfigRequested()
        }.collect()
    }
}
