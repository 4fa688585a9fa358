package pellevan.saykit.core

/**
 * The ad mediations. id is the number the remote config uses for a mediation (the "mt" fields and
 * the keys of the mediation map); MediationTypeAdapter reads and writes it.
 */
enum class MediationType(@JvmField val id: Int) {
    Max(1),
    Admob(2),
}
