package pellevan.saykit.core

/**
 * The outcome of a request, as the request's result types report it.
 */
interface RequestOutcome
