package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * What the install referrer lookup (InstallReferrerManager) takes: the event logger, the SDK's
 * config, the clock and its time differ, the logger, the error reporter and the settings storage.
 */
interface InstallReferrerDependencies {
    fun getAnalytics(): EventLogger
    fun getConfig(): ConfigProvider
    fun getCurrentDuration(): CurrentDuration
    fun getLogger(): Logger
    fun getPlatform(): ErrorReporter
    fun getStorage(): SettingsStorage
    fun getTimeDiffer(): TimeDiffer

    /** Runs block in the SDK's scope without waiting for it. */
    fun runSuspending(block: suspend CoroutineScope.() -> Unit): Job = ServiceLocator.container.value.scope.launch(block = block)
}
