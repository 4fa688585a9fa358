package pellevan.saykit.core

/**
 * How an in-app review request ended.
 */
sealed class ReviewResult

/**
 * The review flow ran to its end.
 */
open class ReviewSuccess : ReviewResult()

/**
 * Play launched the review flow and it finished; Play does not tell whether a review was left.
 */
class ReviewLaunched : ReviewSuccess()
