package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** One event per return to foreground; OnForegroundAction stamps it with the current time. */
internal class ForegroundTimeFlow(moves: Flow<*>) : Flow<Unit> by moves.map({ })
