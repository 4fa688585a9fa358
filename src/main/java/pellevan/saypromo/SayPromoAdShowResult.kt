/*
 * Result returned directly from show: Ok, or an Error naming the blocking ad state.
 */
package pellevan.saypromo

public sealed class SayPromoAdShowResult {
    public class Ok : SayPromoAdShowResult()
    public sealed class Error : SayPromoAdShowResult() {
        public class AlreadyDestroyed : Error()
        public class AlreadyDisplayed : Error()
        public class NotLoadedYet : Error()
    }
}
