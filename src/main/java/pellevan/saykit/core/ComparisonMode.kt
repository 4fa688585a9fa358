package pellevan.saykit.core

/**
 * How a network's ads take part in choosing the ad to show (a network setting's "imp_type"):
 * Compare weighs them by revenue with the others, Always puts them first whenever one is loaded.
 */
enum class ComparisonMode(val code: Int) {
    Compare(0),
    Always(1),
}
