/*
 * Passes startup observer events to the center's purchase-validation handler; run suspends while
 * collecting.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.dropWhile

internal class ObservePurchaseValidationsAction(
	private val center: OfferwallManager
) {
	suspend fun run() {
		val events = center.dependencies.startupObserver.events
		// Only leading empty events are dropped; once a non-empty one arrives, later empty events
		// are passed on too.
		events.dropWhile { it.isEmpty() }.collect(center::onPurchaseValidations)
	}
}
