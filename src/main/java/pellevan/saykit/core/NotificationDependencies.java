package pellevan.saykit.core;

import android.app.NotificationManager;
import android.content.Context;

import pellevan.shared.manager.PermissionManager;

/**
 * What the notification presenter reads: the app context, its notification manager, the
 * permission check, the logger, the analytics event log and the coroutine contexts.
 */
public interface NotificationDependencies {
    Logger getLogger();

    PermissionManager getPermissionManager();

    EventLogger getEventLogger();

    Context getContext();

    CoroutineContexts2 getCoroutineContexts();

    NotificationManager getNotificationManager();
}
