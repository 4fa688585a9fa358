package pellevan.saykit.core

class RemoteRequestSender(
    private val validator: PlatformBillingValidator,
    private val request: kf.y_2,
    private val cacheKey: String,
) {
    /**
     * Posts under cacheKey and returns the client's response as is, untyped.
     */
    suspend fun send(): Any? {
        return validator.delegate.httpClient.postJsonResponse(
            request,
            cacheKey,
            null,
        )
    }
}
