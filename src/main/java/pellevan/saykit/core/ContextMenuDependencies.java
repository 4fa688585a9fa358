/*
 * Declares the services a context menu needs: a logger, a scope, coroutine contexts, the activity
 * and window providers and the menu view.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface ContextMenuDependencies {
    Logger getLogger();
    CoroutineScope getScope();
    ActivityProvider getActivityProvider();
    CoroutineContexts2 getCoroutineContexts();
    ContextMenuView getContextMenuView();
    WindowProvider getWindowProvider();
}
