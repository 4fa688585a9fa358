package pellevan.saykit.core

/**
 * What the ad-block bypass resolver works with: its logger and the storage of its one report.
 */
internal interface BypassDnsDependencies {
    val logger: Logger
    val storage: AdBlockReportStorage
}
