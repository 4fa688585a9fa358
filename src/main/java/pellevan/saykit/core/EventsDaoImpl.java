/*
 * Reads and writes the EVENTS table, where each event is an int id, a byte-array body and a
 * created timestamp. Every method hands a lambda to DBUtil.performSuspending, which runs it on a
 * connection of the shared database and returns either its result or the coroutine-suspended
 * sentinel. Read methods prepare a statement, bind its arguments in placeholder order, map the
 * rows and close the statement in a finally block. The delete methods report how many rows
 * changed. The body-size and body-chunk queries let a caller read a large body piece by piece
 * instead of loading the whole row.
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
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import pellevan.saykit.feature.analytics.database.AnalyticsDatabase_Impl;
import pellevan.saykit.feature.analytics.database.EventEntity;
import pellevan.saykit.feature.analytics.database.EventsDao;

public final class EventsDaoImpl implements EventsDao {
  /**
   * Database that every query runs against; it is passed to each performSuspending call.
   */
  public final RoomDatabase __db;

  /**
   * Adapter used only by insertEvent, for a single entity.
   */
  public final EventInsertAdapter __insertionAdapterOfEventEntity;

  /**
   * Adapter used only by insertAll, for a whole list.
   */
  public final EventIgnoreInsertAdapter __insertionAdapterOfEventEntity_1;

  /**
   * Adapter used by deleteEvents; the int that handleMultiple returns becomes that method's
   * result.
   */
  public final EventEntityDeleter __deletionAdapterOfEventEntity;

  /**
   * The adapters are built once per DAO and reused for every call.
   */
  public EventsDaoImpl(final AnalyticsDatabase_Impl __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventEntity = new EventInsertAdapter();
    this.__insertionAdapterOfEventEntity_1 = new EventIgnoreInsertAdapter();
    this.__deletionAdapterOfEventEntity = new EventEntityDeleter();
  }

  /**
   * Reads pass (true, false) to DBUtil.performSuspending and writes pass (false, true); keep that pairing when
   * adding a query.
   */
  @Override
  public final Object insertEvent(final EventEntity event, final Continuation $completion) {
    final Object _outcome = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertionAdapterOfEventEntity.insert((SQLiteConnection) _connection, event);
      return Unit.INSTANCE;
    }, $completion);
    // Only this sentinel value passes through; any other outcome becomes Unit.INSTANCE, so callers never
    // see what the adapter returned.
    if (_outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _outcome;
    }
    return Unit.INSTANCE;
  }

  @Override
  public final Object insertAll(final List events, final Continuation $completion) {
    final Object _outcome = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The whole list goes to the adapter in one call on a single connection.
      __insertionAdapterOfEventEntity_1.insert((SQLiteConnection) _connection, events);
      return Unit.INSTANCE;
    }, $completion);
    if (_outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _outcome;
    }
    return Unit.INSTANCE;
  }

  @Override
  public final Object deleteEvents(final List events, final Continuation $completion) {
    // Unlike the inserts, the outcome is returned as it is, so a completed call yields the int
    // from handleMultiple.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      int _result = __deletionAdapterOfEventEntity.handleMultiple((SQLiteConnection) _connection, events);
      return _result;
    }, $completion);
  }

  @Override
  public final Object getEventsCount(final Continuation $completion) {
    final String _sql = "SELECT COUNT(*) FROM EVENTS";
    // COUNT(*) yields one row, so the 0 fallback applies only if step finds none; the long count
    // is narrowed to int.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        final int _result;
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp;
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object getEventById(final int id, final Continuation $completion) {
    final String _sql = "SELECT * FROM EVENTS WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // getColumnIndexOrThrow throws if the SELECT * result lacks one of these columns, so a
        // schema mismatch fails here instead of reading the wrong column.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
        final int _columnIndexOfCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created");
        final EventEntity _result;
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final byte[] _tmpBody;
          // The body is read whole into memory; getEventBodySize and getEventBodyChunk let a
          // caller fetch it in pieces instead.
          _tmpBody = _stmt.getBlob(_columnIndexOfBody);
          final long _tmpCreated;
          _tmpCreated = _stmt.getLong(_columnIndexOfCreated);
          _result = new EventEntity(_tmpId,_tmpBody,_tmpCreated);
        } else {
          // A missing id gives null, not an exception, so callers must check for null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object getEventBodySize(final int id, final Continuation $completion) {
    // length(body) counts the blob's bytes. When no row matches the method returns 0, the same as
    // for an empty body, so 0 alone does not prove the event exists.
    final String _sql = "SELECT length(body) FROM EVENTS WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final long _result;
        if (_stmt.step()) {
          final long _tmp;
          _tmp = _stmt.getLong(0);
          _result = _tmp;
        } else {
          _result = 0L;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object getEventBodyChunk(final int id, final long offset, final long length,
      final Continuation $completion) {
    // SQLite substr is 1-based, so offset starts at 1. For a 10-byte body, offset 1 with length 4
    // returns the first 4 bytes, and offset 9 with length 4 returns only the last 2.
    final String _sql = "SELECT substr(body, ?, ?) FROM EVENTS WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        int _argIndex = 1;
        // The three values are bound in placeholder order: offset, then length, then id.
        _stmt.bindLong(_argIndex, offset);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, length);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        final byte[] _result;
        if (_stmt.step()) {
          final byte[] _tmp;
          _tmp = _stmt.getBlob(0);
          _result = _tmp;
        } else {
          // Unlike getEventById, a missing id throws here instead of returning null.
          throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'kotlin.ByteArray'.");
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object getNoBodyEvent(final int id, final Continuation $completion) {
    // Selecting only id and created avoids reading the body. The columns are read by position, 0
    // and 1, so the SELECT order must match.
    final String _sql = "SELECT id, created FROM EVENTS WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final NoBodyEvent _result;
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(0));
          final long _tmpCreated;
          _tmpCreated = _stmt.getLong(1);
          _result = new NoBodyEvent(_tmpId,_tmpCreated);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object getLatestEventIds(final int limit, final Continuation $completion) {
    // Ids come newest first by created, and rows that share a created value have no guaranteed
    // order. A limit of 0 gives an empty list; because SQLite treats a negative LIMIT as
    // unbounded, a negative limit returns every id.
    final String _sql = "\n"
            + "        SELECT id FROM EVENTS\n"
            + "        ORDER BY created DESC \n"
            + "        LIMIT ?\n"
            + "    ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, limit);
        // No matching rows gives an empty list, not null.
        final List<Integer> _result = new ArrayList<Integer>();
        while (_stmt.step()) {
          final int _item;
          _item = (int) (_stmt.getLong(0));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object getLatestEvents(final int limit, final Continuation $completion) {
    // The ordering and limit rules match getLatestEventIds, but each row is mapped to a full
    // EventEntity, body included.
    final String _sql = "\n"
            + "        SELECT * FROM EVENTS\n"
            + "        ORDER BY created DESC \n"
            + "        LIMIT ?\n"
            + "    ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
        final int _columnIndexOfCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created");
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        while (_stmt.step()) {
          final EventEntity _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final byte[] _tmpBody;
          _tmpBody = _stmt.getBlob(_columnIndexOfBody);
          final long _tmpCreated;
          _tmpCreated = _stmt.getLong(_columnIndexOfCreated);
          _item = new EventEntity(_tmpId,_tmpBody,_tmpCreated);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object getLatestEventIdsWithExclusions(final int limit, final List excludeIds,
      final Continuation $completion) {
    // The IN list needs one placeholder per excluded id, so the SQL is built anew on each call;
    // with excludeIds [4, 7] it reads NOT IN (?,?) followed by LIMIT ?.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n        SELECT id FROM EVENTS\n        WHERE id NOT IN (");
    final int _excludeIdsSize = excludeIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _excludeIdsSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY created DESC ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        int _argIndex = 1;
        // Each element must be a Number; its intValue is bound to placeholders 1 to n in list
        // order.
        for (Object _item : excludeIds) {
          _stmt.bindLong(_argIndex, ((Number) _item).intValue());
          _argIndex++;
        }
        // LIMIT takes the placeholder after the n exclusions; with two excluded ids it is bound at
        // index 3.
        _argIndex = 1 + _excludeIdsSize;
        _stmt.bindLong(_argIndex, limit);
        final List<Integer> _result = new ArrayList<Integer>();
        while (_stmt.step()) {
          final int _item_1;
          _item_1 = (int) (_stmt.getLong(0));
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object getLatestEventsWithExclusions(final int limit, final List excludeIds,
      final Continuation $completion) {
    // The placeholder layout and binding order match getLatestEventIdsWithExclusions, but full
    // entities are returned instead of ids.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n        SELECT * FROM EVENTS\n        WHERE id NOT IN (");
    final int _excludeIdsSize = excludeIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _excludeIdsSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY created DESC ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        int _argIndex = 1;
        for (Object _item : excludeIds) {
          _stmt.bindLong(_argIndex, ((Number) _item).intValue());
          _argIndex++;
        }
        _argIndex = 1 + _excludeIdsSize;
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
        final int _columnIndexOfCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created");
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        while (_stmt.step()) {
          final EventEntity _item_1;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final byte[] _tmpBody;
          _tmpBody = _stmt.getBlob(_columnIndexOfBody);
          final long _tmpCreated;
          _tmpCreated = _stmt.getLong(_columnIndexOfCreated);
          _item_1 = new EventEntity(_tmpId,_tmpBody,_tmpCreated);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object deleteEventsExceptNewest(final int count, final Continuation $completion) {
    // Keeps the count newest rows by created and deletes the rest. With 10 rows and count 3, the 7
    // oldest are removed; count 0 empties the table; a negative count deletes nothing, because the
    // subquery's LIMIT is then unbounded.
    final String _sql = "\n"
            + "        DELETE FROM EVENTS\n"
            + "        WHERE id NOT IN (\n"
            + "            SELECT id FROM EVENTS\n"
            + "            ORDER BY created DESC\n"
            + "            LIMIT ?\n"
            + "        )\n"
            + "    ";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, count);
        // A DELETE returns no rows, so step runs once just to execute it; the changed-row count is
        // then read from the connection.
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows((SQLiteConnection) _connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object deleteEventsById(final List eventIds, final Continuation $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // One placeholder per id: with eventIds [2, 5, 9] this becomes WHERE id IN (?,?,?), bound at
    // indexes 1 to 3 in list order.
    _stringBuilder.append("\n        DELETE FROM EVENTS\n        WHERE id IN (");
    final int _eventIdsSize = eventIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _eventIdsSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        int _argIndex = 1;
        for (Object _item : eventIds) {
          _stmt.bindLong(_argIndex, ((Number) _item).intValue());
          _argIndex++;
        }
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows((SQLiteConnection) _connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }
}
