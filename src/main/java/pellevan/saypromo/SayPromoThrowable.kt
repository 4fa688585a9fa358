/*
 * Defines a closed set of SDK failure kinds, so a `when` over SayPromoThrowable can be exhaustive.
 * Each subclass fixes whether it carries a message and a cause.
 */
package pellevan.saypromo

sealed class SayPromoThrowable(
    override val message: String?,
    override val cause: Throwable?,
): Throwable(message, cause){
    class Web(message: String) : SayPromoThrowable(message, null)
    class Server(message: String): SayPromoThrowable(message, null)
    class NoFill(message: String) : SayPromoThrowable(message, null)
    class NoInternet(message: String, throwable: Throwable?) : SayPromoThrowable(message, throwable)
    class Parse(message: String, throwable: Throwable?) : SayPromoThrowable(message, throwable)
    class NoSpace(message: String, throwable: Throwable? = null) : SayPromoThrowable(message, throwable)
    /**
     * IoFile and IoServer carry neither message nor cause, so callers can tell them apart only by
     * type.
     */
    class IoFile: SayPromoThrowable(null, null)
    class IoServer: SayPromoThrowable(null, null)
}
