package pellevan.saykit.core

/**
 * The outcome of one AdMob banner load: the loaded banner's data (LoadSucceeded) or the load's
 * error (LoadFailed).
 */
internal sealed interface LoadResult

/** The banner loaded; adInfo is its data. */
internal class LoadSucceeded(val adInfo: AdmobAdData) : LoadResult
