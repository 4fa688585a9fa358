/*
 * Room adapter that updates one notifications row by id. createQuery gives an UPDATE OR ABORT
 * statement over eleven columns, and bind fills its twelve placeholders from a Notification. The
 * id is bound twice, as the new value and in the WHERE clause, so the row keeps its key. The
 * constructor argument is not stored.
 */
package pellevan.saykit.core;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;
import pellevan.saykit.feature.notification.model.Notification;

public final class NotificationInsertAdapter2 extends EntityDeleteOrUpdateAdapter {

    public NotificationInsertAdapter2(NotificationDaoImpl __db) {
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint violation undoes this statement's changes and raises an
        // error.
        return "UPDATE OR ABORT `notifications` SET `id` = ?,`title` = ?,`message` = ?,`deeplink` = ?,`icon` = ?,`recurring` = ?,`trigger_type` = ?,`trigger` = ?,`added_at` = ?,`last_trigger_time` = ?,`next_trigger_time` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SQLiteStatement statement, Object entity) {
        // Anything other than a Notification makes this cast throw ClassCastException.
        Notification entity2 = (Notification)entity;
        statement.bindText(1, entity2.getId());
        statement.bindText(2, entity2.getTitle());
        String message = entity2.getMessage();
        // Nullable text columns get SQL NULL instead of text when the value is missing.
        if (message == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, message);
        }

        String deeplink = entity2.getDeeplink();
        if (deeplink == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, deeplink);
        }

        String icon = entity2.getIcon();
        if (icon == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, icon);
        }

        // The boolean is stored as the integer 1 or 0.
        statement.bindLong(6, (long)(entity2.isRecurring() ? 1 : 0));
        // The trigger type is stored as its value string.
        statement.bindText(7, entity2.getTriggerType().value);
        statement.bindText(8, entity2.getTriggerJson());
        statement.bindLong(9, entity2.getAddedAt());
        Long lastTriggerTime = entity2.getLastTriggerTime();
        // Nullable times get SQL NULL when absent and are unboxed to long otherwise.
        if (lastTriggerTime == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, lastTriggerTime);
        }

        Long nextTriggerTime = entity2.getNextTriggerTime();
        if (nextTriggerTime == null) {
            statement.bindNull(11);
        } else {
            statement.bindLong(11, nextTriggerTime);
        }

        // Placeholder 12 is the WHERE id. It equals placeholder 1, so the id column is rewritten
        // with its own value.
        statement.bindText(12, entity2.getId());
    }
}
