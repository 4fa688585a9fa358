package pellevan.saykit.core

/**
 * AnalyticsBatchBuilder's dependencies with its logger.
 */
interface LoggerSource : AnalyticsDependencies {
    val logger: Logger
}
