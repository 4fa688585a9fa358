/*
 * Stores Notification rows in the notifications table. Each public method builds its SQL, then
 * hands DBUtil.performSuspending a lambda that prepares, binds, steps and closes one statement on
 * the connection it is given. The readers map every row column by column into a Notification.
 * Inserts and updates go through the two adapters created with this DAO, and deletes return the
 * changed-row count. Methods that complete with Unit pass the suspension marker through and
 * otherwise discard the transaction's value.
 */
package pellevan.saykit.core;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import pellevan.saykit.feature.notification.db.NotificationDao;
import pellevan.saykit.feature.notification.db.NotificationDatabase_Impl;
import pellevan.saykit.feature.notification.model.Notification;

/**
 * Room-style DAO for the notifications table. Reads run through DBUtil.performSuspending with (true, false) and
 * writes with (false, true).
 */
public final class NotificationDaoImpl implements NotificationDao {
    /**
     * Every performSuspending call receives this database, so all statements run on connections it
     * supplies.
     */
    public final RoomDatabase database;
    /**
     * Used only by insert; the adapter binds the Notification's fields and runs the statement on
     * the given connection.
     */
    public final NotificationInsertAdapter insertionAdapter;
    /**
     * Used by both update overloads: handle for one Notification, handleMultiple for a collection.
     */
    public final NotificationInsertAdapter2 upsertionAdapter;

    public NotificationDaoImpl(NotificationDatabase_Impl __db) {
        this.database = __db;
        this.insertionAdapter = new NotificationInsertAdapter(this);
        this.upsertionAdapter = new NotificationInsertAdapter2(this);
    }

    /**
     * Body of insert, run inside the write transaction on the connection DBUtil provides.
     */
    public static final Unit insertNotification(NotificationDaoImpl this$0, Notification notification, SQLiteConnection _connection) {
        this$0.insertionAdapter.insert(_connection, notification);
        return Unit.INSTANCE;
    }

    @Override
    public Object insert(final Notification notification, Continuation $completion) {
        // The lambda captures notification and this, so nothing is read from the Notification
        // until the connection is ready.
        Object coreTransact = DBUtil.performSuspending(this.database, false, true,
                p0 -> NotificationDaoImpl.insertNotification(this, notification, (SQLiteConnection) p0), $completion);
        // A result equal to IntrinsicsKt.getCOROUTINE_SUSPENDED() is passed back as is. Any other result is replaced with
        // Unit.INSTANCE, so callers never see the transaction's own value.
        return coreTransact == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? coreTransact : Unit.INSTANCE;
    }

    /**
     * Body of the single update. What happens when no row matches is left to the adapter.
     */
    public static final Unit updateNotification(NotificationDaoImpl this$0, Notification notification, SQLiteConnection _connection) {
        this$0.upsertionAdapter.handle(_connection, notification);
        return Unit.INSTANCE;
    }

    @Override
    public Object update(final Notification notification, Continuation $completion) {
        Object coreTransact = DBUtil.performSuspending(this.database, false, true,
                p0 -> NotificationDaoImpl.updateNotification(this, notification, (SQLiteConnection) p0), $completion);
        return coreTransact == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? coreTransact : Unit.INSTANCE;
    }

    /**
     * Body of the collection update. The whole collection goes through one performSuspending call,
     * so every row is written in the same transaction and an exception part way rolls back the
     * earlier rows.
     */
    public static final Unit updateNotifications(NotificationDaoImpl this$0, Collection notifications, SQLiteConnection _connection) {
        this$0.upsertionAdapter.handleMultiple(_connection, notifications);
        return Unit.INSTANCE;
    }

    @Override
    public Object update(final Collection notifications, Continuation $completion) {
        Object coreTransact = DBUtil.performSuspending(this.database, false, true,
                p0 -> NotificationDaoImpl.updateNotifications(this, notifications, (SQLiteConnection) p0), $completion);
        return coreTransact == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? coreTransact : Unit.INSTANCE;
    }

    /**
     * Binds the id to the only placeholder, then looks up every column index by name before
     * stepping, so a missing column throws before any row is read. Only the first row is used, and
     * the result stays null when no row has that id.
     */
    public static final Notification queryById(String $sql, String $id, NotificationDaoImpl this$0, SQLiteConnection _connection) {
        boolean z;
        SQLiteStatement _stmt = _connection.prepare($sql);
        try {
            _stmt.bindText(1, $id);
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            int _cursorIndexOfDeeplink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deeplink");
            int _cursorIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
            int _cursorIndexOfRecurring = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recurring");
            int _cursorIndexOfTriggerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trigger_type");
            int _cursorIndexOfTrigger = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trigger");
            int _cursorIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfLastTriggerTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_trigger_time");
            int _cursorIndexOfNextTriggerTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "next_trigger_time");
            Notification _result = null;
            if (_stmt.step()) {
                // id, title, trigger_type, trigger and added_at are read without null checks,
                // while message, deeplink, icon and the two trigger times map SQL NULL to Java
                // null.
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpName = _stmt.getText(_cursorIndexOfName);
                String _tmpMessage = _stmt.isNull(_cursorIndexOfMessage) ? null : _stmt.getText(_cursorIndexOfMessage);
                String _tmpDeeplink = _stmt.isNull(_cursorIndexOfDeeplink) ? null : _stmt.getText(_cursorIndexOfDeeplink);
                String _tmpIcon = _stmt.isNull(_cursorIndexOfIcon) ? null : _stmt.getText(_cursorIndexOfIcon);
                // recurring is stored as an integer: 0 becomes false and any other value becomes
                // true, so 1 and 2 both read as true.
                if (((int) _stmt.getLong(_cursorIndexOfRecurring)) == 0) {
                    z = false;
                } else {
                    z = true;
                }
                // The stored trigger_type text is turned into an ImpressionPeriod by
                // findNotificationTriggerType, which decides what unknown text maps to.
                ImpressionPeriod _tmp = NotificationTriggerTypeKt.findNotificationTriggerType(_stmt.getText(_cursorIndexOfTriggerType));
                String _tmpTrigger = _stmt.getText(_cursorIndexOfTrigger);
                long _tmpAddedAt = _stmt.getLong(_cursorIndexOfAddedAt);
                Long _tmpLastTriggerTime = _stmt.isNull(_cursorIndexOfLastTriggerTime) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastTriggerTime));
                Long _tmpNextTriggerTime = _stmt.isNull(_cursorIndexOfNextTriggerTime) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfNextTriggerTime));
                _result = new Notification(_tmpId, _tmpName, _tmpMessage, _tmpDeeplink, _tmpIcon, z, _tmp, _tmpTrigger, _tmpAddedAt, _tmpLastTriggerTime, _tmpNextTriggerTime);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Object query(final String id, Continuation $completion) {
        // The nullable Notification, or the suspension marker, reaches the caller unchanged,
        // unlike the Unit-returning writes.
        final String _sql = "SELECT * FROM notifications WHERE id = ?";
        return DBUtil.performSuspending(this.database, true, false,
                p0 -> NotificationDaoImpl.queryById(_sql, id, this, (SQLiteConnection) p0), $completion);
    }

    /**
     * Collects every row into a new list in the order SQLite returns them, since the query has no
     * ORDER BY. An empty table gives an empty list rather than null.
     */
    public static final List queryAllNotifications(String $sql, NotificationDaoImpl this$0, SQLiteConnection _connection) {
        String _tmpMessage;
        String _tmpDeeplink;
        String _tmpIcon;
        SQLiteStatement _stmt = _connection.prepare($sql);
        try {
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            int _cursorIndexOfDeeplink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deeplink");
            int _cursorIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
            int _cursorIndexOfRecurring = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recurring");
            int _cursorIndexOfTriggerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trigger_type");
            int _cursorIndexOfTrigger = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trigger");
            int _cursorIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfLastTriggerTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_trigger_time");
            int _cursorIndexOfNextTriggerTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "next_trigger_time");
            List _result = new ArrayList();
            while (_stmt.step()) {
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpName = _stmt.getText(_cursorIndexOfName);
                if (_stmt.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _stmt.getText(_cursorIndexOfMessage);
                }
                if (_stmt.isNull(_cursorIndexOfDeeplink)) {
                    _tmpDeeplink = null;
                } else {
                    _tmpDeeplink = _stmt.getText(_cursorIndexOfDeeplink);
                }
                if (_stmt.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null;
                } else {
                    _tmpIcon = _stmt.getText(_cursorIndexOfIcon);
                }
                // Same recurring mapping as queryById: only a stored 0 is false.
                boolean z = ((int) _stmt.getLong(_cursorIndexOfRecurring)) != 0;
                ImpressionPeriod _tmp = NotificationTriggerTypeKt.findNotificationTriggerType(_stmt.getText(_cursorIndexOfTriggerType));
                String _tmpTrigger = _stmt.getText(_cursorIndexOfTrigger);
                long _tmpAddedAt = _stmt.getLong(_cursorIndexOfAddedAt);
                Long _tmpLastTriggerTime = _stmt.isNull(_cursorIndexOfLastTriggerTime) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastTriggerTime));
                Long _tmpNextTriggerTime = _stmt.isNull(_cursorIndexOfNextTriggerTime) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfNextTriggerTime));
                Notification _item = new Notification(_tmpId, _tmpName, _tmpMessage, _tmpDeeplink, _tmpIcon, z, _tmp, _tmpTrigger, _tmpAddedAt, _tmpLastTriggerTime, _tmpNextTriggerTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Object queryAll(Continuation $completion) {
        final String _sql = "SELECT * FROM notifications";
        return DBUtil.performSuspending(this.database, true, false,
                p0 -> NotificationDaoImpl.queryAllNotifications(_sql, this, (SQLiteConnection) p0), $completion);
    }

    /**
     * Reads column 0 because the query selects only id.
     */
    public static final String readFirstId(String $sql, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare($sql);
        try {
            if (_stmt.step()) {
                return _stmt.getText(0);
            }
            // An empty table gives null.
            return null;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Object getFirstId(Continuation $completion) {
        // LIMIT 1 without ORDER BY, so which id comes back when several rows exist is up to
        // SQLite.
        final String _sql = "SELECT id FROM notifications LIMIT 1";
        return DBUtil.performSuspending(this.database, true, false,
                p0 -> NotificationDaoImpl.readFirstId(_sql, (SQLiteConnection) p0), $completion);
    }

    /**
     * Binds currentTime to the single placeholder. The SQL itself drops rows whose
     * next_trigger_time is NULL, so every returned Notification has a non-null next trigger time.
     */
    public static final List queryDueNotifications(String $sql, long $currentTime, NotificationDaoImpl this$0, SQLiteConnection _connection) {
        String _tmpMessage;
        String _tmpDeeplink;
        String _tmpIcon;
        SQLiteStatement _stmt = _connection.prepare($sql);
        try {
            _stmt.bindLong(1, $currentTime);
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            int _cursorIndexOfDeeplink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deeplink");
            int _cursorIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
            int _cursorIndexOfRecurring = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recurring");
            int _cursorIndexOfTriggerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trigger_type");
            int _cursorIndexOfTrigger = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trigger");
            int _cursorIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfLastTriggerTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_trigger_time");
            int _cursorIndexOfNextTriggerTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "next_trigger_time");
            List _result = new ArrayList();
            while (_stmt.step()) {
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpName = _stmt.getText(_cursorIndexOfName);
                if (_stmt.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _stmt.getText(_cursorIndexOfMessage);
                }
                if (_stmt.isNull(_cursorIndexOfDeeplink)) {
                    _tmpDeeplink = null;
                } else {
                    _tmpDeeplink = _stmt.getText(_cursorIndexOfDeeplink);
                }
                if (_stmt.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null;
                } else {
                    _tmpIcon = _stmt.getText(_cursorIndexOfIcon);
                }
                boolean z = ((int) _stmt.getLong(_cursorIndexOfRecurring)) != 0;
                ImpressionPeriod _tmp = NotificationTriggerTypeKt.findNotificationTriggerType(_stmt.getText(_cursorIndexOfTriggerType));
                String _tmpTrigger = _stmt.getText(_cursorIndexOfTrigger);
                long _tmpAddedAt = _stmt.getLong(_cursorIndexOfAddedAt);
                Long _tmpLastTriggerTime = _stmt.isNull(_cursorIndexOfLastTriggerTime) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastTriggerTime));
                Long _tmpNextTriggerTime = _stmt.isNull(_cursorIndexOfNextTriggerTime) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfNextTriggerTime));
                Notification _item = new Notification(_tmpId, _tmpName, _tmpMessage, _tmpDeeplink, _tmpIcon, z, _tmp, _tmpTrigger, _tmpAddedAt, _tmpLastTriggerTime, _tmpNextTriggerTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Object queryWithNextTriggerTime(final long currentTime, Continuation $completion) {
        // The bound is inclusive: with currentTime 1000, rows due at 1000 and at 999 are returned
        // and one due at 1001 is not. The newlines and spaces in the string do not matter to
        // SQLite.
        final String _sql = "\n        SELECT * FROM notifications \n        WHERE next_trigger_time IS NOT NULL AND next_trigger_time <= ?\n    ";
        return DBUtil.performSuspending(this.database, true, false,
                p0 -> NotificationDaoImpl.queryDueNotifications(_sql, currentTime, this, (SQLiteConnection) p0), $completion);
    }

    /**
     * Binds startTime as parameter 1 and endTime as parameter 2. Both bounds are inclusive, so
     * start 100 and end 200 return rows at 100 and 200 but not 201. When start is greater than end
     * the list is empty.
     */
    public static final List queryNotificationsInRange(String $sql, long $startTime, long $endTime, NotificationDaoImpl this$0, SQLiteConnection _connection) {
        String _tmpMessage;
        String _tmpDeeplink;
        String _tmpIcon;
        SQLiteStatement _stmt = _connection.prepare($sql);
        try {
            _stmt.bindLong(1, $startTime);
            _stmt.bindLong(2, $endTime);
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            int _cursorIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
            int _cursorIndexOfDeeplink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deeplink");
            int _cursorIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon");
            int _cursorIndexOfRecurring = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recurring");
            int _cursorIndexOfTriggerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trigger_type");
            int _cursorIndexOfTrigger = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trigger");
            int _cursorIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added_at");
            int _cursorIndexOfLastTriggerTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_trigger_time");
            int _cursorIndexOfNextTriggerTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "next_trigger_time");
            ArrayList _result = new ArrayList();
            while (_stmt.step()) {
                String _tmpId = _stmt.getText(_cursorIndexOfId);
                String _tmpName = _stmt.getText(_cursorIndexOfName);
                if (_stmt.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _stmt.getText(_cursorIndexOfMessage);
                }
                if (_stmt.isNull(_cursorIndexOfDeeplink)) {
                    _tmpDeeplink = null;
                } else {
                    _tmpDeeplink = _stmt.getText(_cursorIndexOfDeeplink);
                }
                // z starts true and is cleared only when the stored recurring value is 0, the same
                // mapping as the other readers.
                boolean z = true;
                if (_stmt.isNull(_cursorIndexOfIcon)) {
                    _tmpIcon = null;
                } else {
                    _tmpIcon = _stmt.getText(_cursorIndexOfIcon);
                }
                if (((int) _stmt.getLong(_cursorIndexOfRecurring)) == 0) {
                    z = false;
                }
                ImpressionPeriod _tmp = NotificationTriggerTypeKt.findNotificationTriggerType(_stmt.getText(_cursorIndexOfTriggerType));
                String _tmpTrigger = _stmt.getText(_cursorIndexOfTrigger);
                long _tmpAddedAt = _stmt.getLong(_cursorIndexOfAddedAt);
                Long _tmpLastTriggerTime = _stmt.isNull(_cursorIndexOfLastTriggerTime) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfLastTriggerTime));
                Long _tmpNextTriggerTime = _stmt.isNull(_cursorIndexOfNextTriggerTime) ? null : Long.valueOf(_stmt.getLong(_cursorIndexOfNextTriggerTime));
                _result.add(new Notification(_tmpId, _tmpName, _tmpMessage, _tmpDeeplink, _tmpIcon, z, _tmp, _tmpTrigger, _tmpAddedAt, _tmpLastTriggerTime, _tmpNextTriggerTime));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Object queryWithNextTriggerTime(final long startTime, final long endTime, Continuation $completion) {
        // Rows with a NULL next_trigger_time fail both comparisons in SQL, so they are left out
        // here too without an IS NOT NULL test.
        final String _sql = "\n        SELECT * FROM notifications \n        WHERE next_trigger_time >= ? AND next_trigger_time <= ?\n    ";
        return DBUtil.performSuspending(this.database, true, false,
                p0 -> NotificationDaoImpl.queryNotificationsInRange(_sql, startTime, endTime, this, (SQLiteConnection) p0), $completion);
    }

    /**
     * Parameter 1 takes the last trigger time and parameter 2 the next one. A null next time binds
     * SQL NULL, which clears the stored value and keeps the row out of queryDueNotifications. For
     * ids [a, b], a goes to ?3 and b to ?4. The number of ids bound must match the placeholders
     * built from ids.size(), so the collection must not change between building the SQL and
     * running this. Unlike the deletes, no row count is returned.
     */
    public static final Unit updateTriggerTimes(String $sql, long $lastTriggerTime, Long $nextTriggerTime, Collection $ids, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare($sql);
        try {
            _stmt.bindLong(1, $lastTriggerTime);
            if ($nextTriggerTime == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindLong(2, $nextTriggerTime.longValue());
            }
            // The ids are bound after the two trigger time parameters
            Iterator iterator = $ids.iterator();
            int _argIndex = 3;
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                _stmt.bindText(_argIndex, item);
                _argIndex++;
            }
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object updateTriggerTime(final Collection ids, final long lastTriggerTime, final Long nextTriggerTime, Continuation $completion) {
        // The SQL is built on every call because the placeholder count follows ids.size(). For
        // three ids the clause reads WHERE id IN (?,?,?).
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        UPDATE notifications\n");
        _stringBuilder.append("        SET last_trigger_time = ?,\n");
        _stringBuilder.append("            next_trigger_time = ?\n");
        _stringBuilder.append("        WHERE id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("    ");
        final String _sql = _stringBuilder.toString();
        Object coreTransact = DBUtil.performSuspending(this.database, false, true,
                p0 -> NotificationDaoImpl.updateTriggerTimes(_sql, lastTriggerTime, nextTriggerTime, ids, (SQLiteConnection) p0), $completion);
        return coreTransact == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? coreTransact : Unit.INSTANCE;
    }

    /**
     * Returns the changed-row count that SQLiteConnectionUtil reports for this connection right
     * after the delete, which is 0 when no row has that id.
     */
    public static final int deleteById(String $sql, String $id, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare($sql);
        try {
            _stmt.bindText(1, $id);
            _stmt.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Object delete(final String id, Continuation $completion) {
        // Completes with the boxed row count, or passes back the suspension marker, rather than
        // Unit.
        final String _sql = "DELETE FROM notifications WHERE id = ?";
        return DBUtil.performSuspending(this.database, false, true,
                p0 -> NotificationDaoImpl.deleteById(_sql, id, (SQLiteConnection) p0), $completion);
    }

    /**
     * Ids bind from parameter 1 in iteration order, so ids [x, y, z] fill ?1, ?2 and ?3. An id
     * listed twice still removes its row only once, and the count reflects rows actually deleted.
     */
    public static final int deleteByIds(String $sql, Collection $ids, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare($sql);
        try {
            Iterator iterator = $ids.iterator();
            int _argIndex = 1;
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                _stmt.bindText(_argIndex, item);
                _argIndex++;
            }
            _stmt.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Object delete(final Collection ids, Continuation $completion) {
        // Built per call like the trigger-time update; the placeholder count must match the ids
        // bound in deleteByIds.
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM notifications WHERE id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        return DBUtil.performSuspending(this.database, false, true,
                p0 -> NotificationDaoImpl.deleteByIds(_sql, ids, (SQLiteConnection) p0), $completion);
    }

    /**
     * With no WHERE clause every row is removed. The returned count equals the table's row count
     * before the call.
     */
    public static final int deleteAllNotifications(String $sql, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare($sql);
        try {
            _stmt.step();
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Object deleteAll(Continuation $completion) {
        final String _sql = "DELETE FROM notifications";
        return DBUtil.performSuspending(this.database, false, true,
                p0 -> NotificationDaoImpl.deleteAllNotifications(_sql, (SQLiteConnection) p0), $completion);
    }
}
