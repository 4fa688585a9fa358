package pellevan.saykit.core

/**
 * What became of a show request at a placement, as sk_ad_placement reports it in param1.
 */
enum class PlacementShowState(val code: Long) {
    NotShown(0),
    Shown(1),
    SkipByPlacement(2),
}
