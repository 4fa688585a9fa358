/*
 * Stateless function that returns a Notification's icon; a single shared INSTANCE serves all
 * callers, and an argument of any other type throws ClassCastException.
 */
package pellevan.saykit.core;

import kotlin.jvm.functions.Function1;
import pellevan.saykit.feature.notification.model.Notification;

public final class NotificationMapper implements Function1 {
    public static final NotificationMapper INSTANCE = new NotificationMapper();

    @Override
    public final Object invoke(Object notification) {
        return ((Notification) notification).getIcon();
    }
}
