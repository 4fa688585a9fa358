package pellevan.saykit.core

// Suspending predicate that passes the given flag through unchanged.
internal val booleanIdentity: suspend (Boolean) -> Boolean = { it }
