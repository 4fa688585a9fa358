package pellevan.saykit.core

/** Whether a config turns a module on or off (ConfigStateOwner.getEnabledModulesState); it may do neither. */
interface ModuleState {
    val isEnabled: Boolean
    val isDisabled: Boolean
}
