package pellevan.saykit.core

import kotlin.time.Duration

/**
 * The chunk that just ended: its name, its number, and the playing time it lasted.
 */
class LevelsChunkData(val name: String?, val number: Int, val duration: Duration)
