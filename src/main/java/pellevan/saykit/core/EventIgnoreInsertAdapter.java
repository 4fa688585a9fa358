package pellevan.saykit.core;

import pellevan.saykit.feature.analytics.database.EventEntity;

public final class EventIgnoreInsertAdapter extends androidx.room.i_2 {
    @Override // androidx.room.i_2
    public final void bind(U2.d_2 statement, Object obj) {
        EventEntity eventEntity = (EventEntity) obj;
        statement.c(1, eventEntity.getId());
        statement.e(2, eventEntity.getBody());
        statement.c(3, eventEntity.getTimestamp());
    }

    @Override // androidx.room.i_2
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `EVENTS` (`id`,`body`,`created`) VALUES (nullif(?, 0),?,?)";
    }
}
