package pellevan.saykit.core

/**
 * awaitReady and loadWithParams suspend; the other three members are plain calls.
 */
interface AdRetryPolicy {
    suspend fun awaitReady()

    suspend fun loadWithParams(params: RcMediationDto)

    fun clearState()

    fun getRetryCount(): Int

    fun getMaxRetries(): Int

    /** The banner size of this mediation, in dp. */
    fun bannerWidth(): Int

    fun bannerHeight(): Int

    /** Frees what the mediation holds. */
    fun release()
}
