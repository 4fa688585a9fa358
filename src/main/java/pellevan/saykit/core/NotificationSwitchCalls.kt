package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * The notification center's services under the names its on/off switch (PurchaseFlowCoroutine)
 * uses.
 */

/** The stored notifications: the persistent jobs the alarm runs. */
internal typealias TaskRunnerImpl = NotificationStore

/** Removes every stored notification. */
internal typealias ClearStoredJobs = NotificationCenter5

/** The posted notifications' side: the notification presenter. */
internal typealias NotificationRepositoryImpl = NotificationPresenter

/** The SDK's coroutine contexts, as the notification storage's work reaches them. */
internal fun NotificationStorageDependencies.getCoroutineContexts(): CoroutineContexts2 = ServiceLocator.coroutineContexts.value

/** The presenter's services: its own getters. */
internal val NotificationPresenter.dependencies: NotificationDependencies get() = this

/** The dispatcher for blocking work (the notification manager's calls). */
internal val CoroutineContextHolder2.dispatcher: Lazy<kotlin.coroutines.CoroutineContext>
    @Suppress("UNCHECKED_CAST") get() = ioDispatcher as Lazy<kotlin.coroutines.CoroutineContext>

/** Hides every posted notification of the SDK, as a block run in a context (the last argument is the decompiled completion). */
@Suppress("UNUSED_PARAMETER")
internal fun HideAllNotifications(repository: NotificationRepositoryImpl, completion: Nothing?): suspend CoroutineScope.() -> Unit =
    { HideAllNotifications(this, repository).hideAll() }
