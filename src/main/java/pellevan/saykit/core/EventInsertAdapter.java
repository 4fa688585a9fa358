package pellevan.saykit.core;

import pellevan.saykit.feature.analytics.database.EventEntity;

public final class EventInsertAdapter extends androidx.room.i_2 {
    @Override // androidx.room.i_2
    public final void bind(U2.d_2 statement, Object obj) {
        EventEntity eventEntity = (EventEntity) obj;
        statement.c(1, eventEntity.getId());
        statement.e(2, eventEntity.getBody());
        statement.c(3, eventEntity.getTimestamp());
    }

    @Override // androidx.room.i_2
    public final String createQuery() {
        // nullif binds an id of 0 as NULL, and OR ABORT makes a conflicting row fail the
        // statement.
        return "INSERT OR ABORT INTO `EVENTS` (`id`,`body`,`created`) VALUES (nullif(?, 0),?,?)";
    }
}
