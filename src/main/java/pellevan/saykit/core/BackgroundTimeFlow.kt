package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** One event per move to background; OnBackgroundAction stamps it with the current time. */
internal class BackgroundTimeFlow(moves: Flow<*>) : Flow<Unit> by moves.map({ })
