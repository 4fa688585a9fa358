/*
 * A singleton function that maps a Notification to its isRecurring result wherever a Function1 is
 * expected.
 */
package pellevan.saykit.core;

import kotlin.jvm.functions.Function1;
import pellevan.saykit.feature.notification.model.Notification;

public final class NotificationKeyMapper implements Function1 {
    public static final NotificationKeyMapper INSTANCE = new NotificationKeyMapper();

    @Override
    public final Object invoke(Object notification) {
        return ((Notification) notification).isRecurring();
    }
}
