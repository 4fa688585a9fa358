/*
 * Builds the support shortcut manager once, on the first read of supportShortcut, and takes its
 * logger, scopes and context from the container.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * The support launcher shortcut's part of the SDK: the shortcut manager, built on first use from
 * the container.
 */
internal class SupportComponent(private val container: DependencyContainerImpl) {
    @JvmField
    val supportShortcut: Lazy<SupportShortcuts> = lazy {
        SupportShortcutManager(object : SupportShortcutDependencies {
            // SupervisorJob keeps one failed child from cancelling the others; this scope is made
            // once, with the dependency object.
            private val mainScope = CoroutineScope(SupervisorJob() + container.coroutineContexts.main)
            override fun getLogger(): Logger = container.logger
            override fun getEventLogger(): EventLogger = container.eventLogger
            // Each call returns a new object that overrides nothing of ConfigStore; getAdsState
            // builds its AdsState the same way.
            override fun getConfigStore(): ConfigStore = object : ConfigStore {}
            override fun getScope(): CoroutineScope = container.scope
            override fun getContext() = container.context
            override fun getAdsState(): AdsState = object : AdsState {}
            override fun getMainScope(): CoroutineScope = mainScope
        })
    }
}
