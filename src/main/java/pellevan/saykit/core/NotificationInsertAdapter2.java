package pellevan.saykit.core;

import pellevan.saykit.feature.notification.model.Notification;

/**
 * Room adapter that binds a Notification to an UPDATE keyed by id.
 */
public final class NotificationInsertAdapter2 extends androidx.room.g_2 {

    public NotificationInsertAdapter2(NotificationDaoImpl __db) {
    }

    @Override
    public final String createQuery() {
        // Twelve placeholders: 1 to 11 are the columns in this order and 12 is the WHERE id. Bind
        // indexes must follow this order. OR ABORT stops the statement on a constraint violation.
        return "UPDATE OR ABORT `notifications` SET `id` = ?,`title` = ?,`message` = ?,`deeplink` = ?,`icon` = ?,`recurring` = ?,`trigger_type` = ?,`trigger` = ?,`added_at` = ?,`last_trigger_time` = ?,`next_trigger_time` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(U2.d_2 statement, Object entity) {
        Notification entity2 = (Notification)entity;
        statement.F0(1, entity2.getId());
        statement.F0(2, entity2.getTitle());
        String message = entity2.getMessage();
        // Message, deeplink, icon and both trigger times bind SQL NULL when absent.
        if (message == null) {
            statement.g(3);
        } else {
            statement.F0(3, message);
        }

        String deeplink = entity2.getDeeplink();
        if (deeplink == null) {
            statement.g(4);
        } else {
            statement.F0(4, deeplink);
        }

        String icon = entity2.getIcon();
        if (icon == null) {
            statement.g(5);
        } else {
            statement.F0(5, icon);
        }

        // The boolean is stored as 1 or 0.
        statement.c(6, (long)(entity2.isRecurring() ? 1 : 0));
        statement.F0(7, entity2.getTriggerType().value);
        statement.F0(8, entity2.getTrigger());
        statement.c(9, entity2.getAddedAt());
        Long lastTriggerTime = entity2.getLastTriggerTime();
        if (lastTriggerTime == null) {
            statement.g(10);
        } else {
            statement.c(10, lastTriggerTime);
        }

        Long nextTriggerTime = entity2.getNextTriggerTime();
        if (nextTriggerTime == null) {
            statement.g(11);
        } else {
            statement.c(11, nextTriggerTime);
        }

        // The id is bound a second time for the WHERE clause.
        statement.F0(12, entity2.getId());
    }
}
