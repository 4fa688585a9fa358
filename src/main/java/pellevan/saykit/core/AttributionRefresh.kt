package pellevan.saykit.core

/**
 * Runs the attribution again (SuspendInvokeCoroutine): the same run as at the start.
 */
internal suspend fun AttributionManager.refresh() = runAttribution()
