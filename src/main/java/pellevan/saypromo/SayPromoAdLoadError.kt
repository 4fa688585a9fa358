/*
 * Describes why an ad load failed. Every variant carries a message, and all subclasses are
 * internal, so only code inside this module creates them. Outside code sees the public base type
 * and its message.
 */
package pellevan.saypromo

public sealed class SayPromoAdLoadError(public val message: String) {
    internal class Parse(message: String) : SayPromoAdLoadError(message)
    internal class IoServer(message: String) : SayPromoAdLoadError(message)
    internal class NoFill(message: String) : SayPromoAdLoadError(message)
    internal class NoInternet(message: String) : SayPromoAdLoadError(message)
    internal class Server(message: String) : SayPromoAdLoadError(message)
    internal class Timeout(message: String) : SayPromoAdLoadError(message)
    internal class IoFile(message: String) : SayPromoAdLoadError(message)
    internal class NoSpace(message: String) : SayPromoAdLoadError(message)
    internal class Unknown(message: String) : SayPromoAdLoadError(message)
}
