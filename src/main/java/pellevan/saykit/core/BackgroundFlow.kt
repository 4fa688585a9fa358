package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

/**
 * The foreground flag's changes to background (false). The flag's value when subscribed is not a
 * change, so it is skipped.
 */
internal class BackgroundFlow(foreground: Flow<Boolean>) : Flow<Boolean> by foreground.drop(1).filter({ !it })
