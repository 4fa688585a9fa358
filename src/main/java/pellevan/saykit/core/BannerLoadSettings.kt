package pellevan.saykit.core

/**
 * The settings a banner was loaded with, as its request carries them (AdRequest): the floor, its
 * index and coefficient, and whether it was an extra load.
 */
data class BannerLoadSettings(
    val floor: Float?,
    val floorIndex: Int?,
    val floorCoefficient: Float?,
    val extraLoad: Boolean,
) : AdSettings
