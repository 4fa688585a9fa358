package pellevan.saykit.core

import android.view.View

/**
 * What the offerwall screen shows: which of its close button, error view and progress are visible.
 */
sealed class OfferwallViewState(
    val closeButton: Boolean,
    val error: Boolean,
    val progress: Boolean,
)

/**
 * The page at url is to be shown and has not loaded yet.
 */
open class OfferwallPageState(val url: String) : OfferwallViewState(closeButton = true, error = false, progress = true)

/**
 * The screen (re)loads the page at url.
 */
class LoadingState(url: String) : OfferwallPageState(url)

/**
 * The page has loaded; it has its own close, so the screen's button hides.
 */
class OfferwallLoadedState : OfferwallViewState(closeButton = false, error = false, progress = false)

/**
 * The page failed to load; the error view offers a reload.
 */
class OfferwallErrorState : OfferwallViewState(closeButton = true, error = true, progress = false)

/**
 * A request to close the offerwall screen.
 */
abstract class OfferwallClose

/**
 * The page asked to close.
 */
class OfferwallCloseEvent : OfferwallClose()

internal fun Boolean.visibility(): Int = if (this) View.VISIBLE else View.GONE
