package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * A full-screen ad's events (load, display, hide, failures); PurchaseFlowCollector2 passes on only
 * the display failures and the hides.
 */
typealias ItemsFlow = Flow<ConsentMarker>
