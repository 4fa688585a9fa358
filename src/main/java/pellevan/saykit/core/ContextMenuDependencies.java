package pellevan.saykit.core;

import Ne.P_2;

/**
 * Collaborators the context menu needs, including its view and its window provider.
 */
public interface ContextMenuDependencies {
    Logger getLogger();
    P_2 getScope();
    ActivityProvider getActivityProvider();
    CoroutineContexts getCoroutineContexts();
    ContextMenuView getContextMenuView();
    WindowProvider getWindowProvider();
}
