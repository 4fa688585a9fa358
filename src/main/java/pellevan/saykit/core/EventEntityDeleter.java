package pellevan.saykit.core;

import pellevan.saykit.feature.analytics.database.EventEntity;

public final class EventEntityDeleter extends androidx.room.g_2 {
    @Override
    public final void bind(U2.d_2 statement, Object entity) {
        // Index 1 is the single ? in the query; SQLite parameter indexes start at 1.
        statement.c(1, ((EventEntity) entity).getId());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `EVENTS` WHERE `id` = ?";
    }
}
