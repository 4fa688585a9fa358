package pellevan.saykit.core

/**
 * The answer of the placement rules to a request: skip (SkipDecision), show (NoSkip, with the
 * placement's show probability when it has one), or, for an availability check under placement
 * control, available without the rules (SkipUnavailable).
 */
internal sealed class ShowDecision

internal data class NoSkip(val probability: Int? = null) : ShowDecision()

internal object SkipUnavailable : ShowDecision()
