/*
 * Result returned directly from load: Ok, or an Error naming the ad state that blocked it.
 */
package pellevan.saypromo

public sealed class SayPromoAdLoadResult {
    public class Ok : SayPromoAdLoadResult()
    public sealed class Error : SayPromoAdLoadResult() {
        public class AlreadyDestroyed : Error()
        public class AlreadyDisplayed : Error()
        public class AlreadyLoaded : Error()
        public class AlreadyLoading: Error()
    }
}
