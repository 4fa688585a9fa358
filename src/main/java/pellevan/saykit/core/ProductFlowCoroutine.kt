/*
 * Suspends until the load events flow emits a non-null value, then returns that value.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

private suspend fun AdFullscreenPresenter.collectMappedLoadEvents() =
    loadController.loadEventsFlow.filter { it != null }.first()
