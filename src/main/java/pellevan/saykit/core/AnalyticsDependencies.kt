package pellevan.saykit.core

/**
 * The parts a batch is built with: the cipher that opens stored events (serializer), the factory
 * that parses them (deserializer), the binary writer, the compressor, and the error reporter
 * (platform).
 */
interface AnalyticsDependencies {
    val compressor: Compressor
    val serializer: AnalyticsCipher
    val deserializer: EventFactoryApi
    val eventWriter: EventWriter
    val platform: ErrorReporter
    val analyticsComponent: AnalyticsComponent
}
