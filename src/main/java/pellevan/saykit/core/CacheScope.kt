package pellevan.saykit.core

/**
 * Whose ad shows a rule counts: this run's (Session) or every run's (Global).
 */
enum class CacheScope {
    Session,
    Global,
}
