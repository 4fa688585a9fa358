/*
 * Receives a load outcome: a request id, possibly null, or an error.
 */
package pellevan.saypromo

public interface SayPromoAdLoadCallback {
    public fun onSuccess(requestId: String?)
    public fun onError(error: SayPromoAdLoadError)
}
