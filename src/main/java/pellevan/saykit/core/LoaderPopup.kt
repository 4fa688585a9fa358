package pellevan.saykit.core

import kotlinx.coroutines.DisposableHandle

/**
 * A loader shown over the game while the SDK waits; disposing the handle takes it away.
 */
interface LoaderPopup {
    fun show(): DisposableHandle
}
