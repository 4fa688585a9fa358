/*
 * Room insert adapter that writes EventEntity rows into EVENTS; unlike the ignore variant, a
 * constraint conflict aborts the statement with an error.
 */
package pellevan.saykit.core;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import pellevan.saykit.feature.analytics.database.EventEntity;

public final class EventInsertAdapter extends EntityInsertAdapter {
    @Override // EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object obj) {
        EventEntity eventEntity = (EventEntity) obj;
        statement.bindLong(1, eventEntity.getId());
        statement.bindBlob(2, eventEntity.getBody());
        statement.bindLong(3, eventEntity.getTimestamp());
    }

    @Override // EntityInsertAdapter
    public final String createQuery() {
        // nullif maps an id of 0 to NULL; binding positions 1–3 must stay aligned with the column
        // list.
        return "INSERT OR ABORT INTO `EVENTS` (`id`,`body`,`created`) VALUES (nullif(?, 0),?,?)";
    }
}
