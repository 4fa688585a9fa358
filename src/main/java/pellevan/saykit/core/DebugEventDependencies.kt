package pellevan.saykit.core

import pellevan.shared.manager.Base64Manager

/**
 * What DebugEventSender builds and sends a debug_8 event with: the analytics' event factory, batch
 * builder and sender, the Base64 encoder for the response body, and where it logs.
 */
interface DebugEventDependencies {
    val logger: Logger
    val eventFactory: EventFactoryApi
    val base64Manager: Base64Manager
    val batchBuilder: AnalyticsBatchBuilder
    val analyticsEventsSender: EventsSender
}
