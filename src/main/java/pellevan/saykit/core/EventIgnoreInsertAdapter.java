/*
 * Room insert adapter that writes an EventEntity's id, body and created timestamp into EVENTS,
 * silently skipping rows that break a constraint.
 */
package pellevan.saykit.core;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import pellevan.saykit.feature.analytics.database.EventEntity;

public final class EventIgnoreInsertAdapter extends EntityInsertAdapter {
    @Override // EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object obj) {
        EventEntity eventEntity = (EventEntity) obj;
        // Parameters 1–3 follow the column order of the query; an id of 0 is turned into NULL by
        // nullif.
        statement.bindLong(1, eventEntity.getId());
        statement.bindBlob(2, eventEntity.getBody());
        statement.bindLong(3, eventEntity.getTimestamp());
    }

    @Override // EntityInsertAdapter
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `EVENTS` (`id`,`body`,`created`) VALUES (nullif(?, 0),?,?)";
    }
}
