/*
 * Describes why showing failed; Finished and Video carry a null message, and Web carries the one
 * it is given.
 */
package pellevan.saypromo

public sealed class SayPromoAdShowError(public val message: String?) {
    public class Finished protected constructor() : SayPromoAdShowError(null)
    public class Video protected constructor() : SayPromoAdShowError(null)
    public class Web(message: String?) : SayPromoAdShowError(message)
}
