/*
 * Receives show events, each tagged with a request id, which may be null.
 */
package pellevan.saypromo

public interface SayPromoAdShowCallback {
    public fun onDisplayed(requestId: String?)
    public fun onClick(requestId: String?)
    public fun onError(error: SayPromoAdShowError, requestId: String?)
    public fun onHidden(requestId: String?)
}
