package pellevan.saykit.core

/**
 * Every field defaults to null, so each rule is optional.
 */
data class PlacementRules(
    @s8.c_2("pbl")
    val probability: Int? = null,

    @s8.c_2("si")
    val safeInterval: Int? = null,

    @s8.c_2("le")
    val levelEvery: Int? = null,

    @s8.c_2("lep")
    val levelEveryScope: Int? = null,

    @s8.c_2("ls")
    val levelStart: Int? = null,

    @s8.c_2("rls")
    val rwLevelSkip: Int? = null,
)
