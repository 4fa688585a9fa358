package game

import android.app.Activity
import android.app.Application
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The screens the SDK opens over the game. Robolectric only records an activity that is started;
 * Android creates it, as this does: each activity of the app that was started is created and
 * resumed on top, and its name and the page its web view is asked to load are printed. Intents
 * for other apps (a browser, the store) are printed only. back closes the screen on top; a screen
 * that finished itself is taken down too.
 */
class Screens(private val app: Application) {
    private val open = mutableListOf<ActivityController<out Activity>>()
    private val pages = mutableMapOf<ActivityController<out Activity>, String>()

    /** Creates the activities started since the last look, and takes down the ones that finished. */
    fun follow() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val type = intent.component?.takeIf { it.packageName == app.packageName }
                ?.let { runCatching { Class.forName(it.className).asSubclass(Activity::class.java) }.getOrNull() }
            val asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
            if (type == null) {
                Console.line(if (asked != null) "  the system asks the player for ${asked.joinToString()}" else "  opens outside the game: ${intent.action} ${intent.dataString}")
                continue
            }
            val screen = Robolectric.buildActivity(type, intent)
            open += screen
            screen.setup()
            Console.line("  screen opened: ${type.name}")
        }
        for (screen in open) {
            val page = webViews(screen.get().window.decorView).firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }
            if (page != null && pages.put(screen, page) != page) Console.line("  ${screen.get().javaClass.simpleName} loads its page $page")
        }
        for (screen in open.filter { it.get().isFinishing }) close(screen)
    }

    /** Closes the screen on top, as the player leaving it does: it finishes, then is paused, stopped and destroyed. */
    fun back() {
        val top = open.lastOrNull() ?: return Console.line("  no screen open over the game")
        top.get().finish()
        close(top)
    }

    private fun close(screen: ActivityController<out Activity>) {
        open -= screen
        pages -= screen
        screen.pause().stop().destroy()
        Console.line("  screen closed: ${screen.get().javaClass.name}")
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
