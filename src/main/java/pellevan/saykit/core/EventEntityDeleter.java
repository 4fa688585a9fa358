/*
 * Room adapter that deletes an EventEntity from the EVENTS table by id, binding the entity's id to
 * the query's only parameter at index 1.
 */
package pellevan.saykit.core;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;
import pellevan.saykit.feature.analytics.database.EventEntity;

public final class EventEntityDeleter extends EntityDeleteOrUpdateAdapter {
    @Override
    public final void bind(SQLiteStatement statement, Object entity) {
        statement.bindLong(1, ((EventEntity) entity).getId());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `EVENTS` WHERE `id` = ?";
    }
}
