/*
 * Callback pair that receives either a token string or an error message.
 */
package pellevan.saypromo

public interface SayPromoTokenCallback {
  public fun onSuccess(token: String)
  public fun onError(message: String)
}
