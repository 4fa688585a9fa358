package pellevan.saykit.core;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import oe.M_2;

import pellevan.saykit.feature.analytics.database.AnalyticsDatabase_Impl;
import pellevan.saykit.feature.analytics.database.EventEntity;
import pellevan.saykit.feature.analytics.database.EventsDao;

/**
 * Single inserts and bulk inserts go through separate adapters, so switching one to the other
 * changes which insert statement that path runs.
 */
public final class EventsDaoImpl implements EventsDao {
  public final RoomDatabase __db;

  public final EventInsertAdapter __insertionAdapterOfEventEntity;

  public final EventIgnoreInsertAdapter __insertionAdapterOfEventEntity_1;

  public final EventEntityDeleter __deletionAdapterOfEventEntity;

  public EventsDaoImpl(final AnalyticsDatabase_Impl __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventEntity = new EventInsertAdapter();
    this.__insertionAdapterOfEventEntity_1 = new EventIgnoreInsertAdapter();
    this.__deletionAdapterOfEventEntity = new EventEntityDeleter();
  }

  /**
   * Reads pass (true, false) to R2.b_2.e and writes pass (false, true); keep that pairing when
   * adding a query.
   */
  @Override
  public final Object insertEvent(final EventEntity event, final te.f_2 $completion) {
    final Object _outcome = R2.b_2.e(__db, false, true, (_connection) -> {
      __insertionAdapterOfEventEntity.insert((U2.b_2) _connection, event);
      return M_2.a;
    }, $completion);
    // Only this sentinel value passes through; any other outcome becomes M_2.a, so callers never
    // see what the adapter returned.
    if (_outcome == ue.b_2.g()) {
      return _outcome;
    }
    return M_2.a;
  }

  @Override
  public final Object insertAll(final List events, final te.f_2 $completion) {
    final Object _outcome = R2.b_2.e(__db, false, true, (_connection) -> {
      __insertionAdapterOfEventEntity_1.insert((U2.b_2) _connection, events);
      return M_2.a;
    }, $completion);
    if (_outcome == ue.b_2.g()) {
      return _outcome;
    }
    return M_2.a;
  }

  @Override
  public final Object deleteEvents(final List events, final te.f_2 $completion) {
    // Unlike the inserts, this returns the deleter's int result unchanged.
    return R2.b_2.e(__db, false, true, (_connection) -> {
      int _result = __deletionAdapterOfEventEntity.handleMultiple((U2.b_2) _connection, events);
      return _result;
    }, $completion);
  }

  @Override
  public final Object getEventsCount(final te.f_2 $completion) {
    final String _sql = "SELECT COUNT(*) FROM EVENTS";
    return R2.b_2.e(__db, true, false, (_connection) -> {
      final U2.d_2 _stmt = ((U2.b_2) _connection).s0(_sql);
      try {
        final int _result;
        if (_stmt.q0()) {
          final int _tmp;
          // COUNT(*) is read as a long and narrowed to int, so a count above Integer.MAX_VALUE
          // would wrap.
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
  public final Object getEventById(final int id, final te.f_2 $completion) {
    final String _sql = "SELECT * FROM EVENTS WHERE id = ?";
    return R2.b_2.e(__db, true, false, (_connection) -> {
      final U2.d_2 _stmt = ((U2.b_2) _connection).s0(_sql);
      try {
        int _argIndex = 1;
        _stmt.c(_argIndex, id);
        // Columns are looked up by name, so SELECT * still maps correctly if the table's column
        // order changes.
        final int _columnIndexOfId = R2.j_2.c(_stmt, "id");
        final int _columnIndexOfBody = R2.j_2.c(_stmt, "body");
        final int _columnIndexOfCreated = R2.j_2.c(_stmt, "created");
        final EventEntity _result;
        if (_stmt.q0()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final byte[] _tmpBody;
          _tmpBody = _stmt.getBlob(_columnIndexOfBody);
          final long _tmpCreated;
          _tmpCreated = _stmt.getLong(_columnIndexOfCreated);
          _result = new EventEntity(_tmpId,_tmpBody,_tmpCreated);
        } else {
          // An unknown id yields null rather than an exception.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object getEventBodySize(final int id, final te.f_2 $completion) {
    // SQLite's length() on a blob counts bytes. An unknown id returns 0, the same as an empty
    // body.
    final String _sql = "SELECT length(body) FROM EVENTS WHERE id = ?";
    return R2.b_2.e(__db, true, false, (_connection) -> {
      final U2.d_2 _stmt = ((U2.b_2) _connection).s0(_sql);
      try {
        int _argIndex = 1;
        _stmt.c(_argIndex, id);
        final long _result;
        if (_stmt.q0()) {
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
      final te.f_2 $completion) {
    // SQLite substr is 1-based. For a 10-byte body, offset 1 with length 4 returns bytes 1-4, and
    // offset 9 with length 4 returns only the last 2 bytes.
    final String _sql = "SELECT substr(body, ?, ?) FROM EVENTS WHERE id = ?";
    return R2.b_2.e(__db, true, false, (_connection) -> {
      final U2.d_2 _stmt = ((U2.b_2) _connection).s0(_sql);
      try {
        int _argIndex = 1;
        _stmt.c(_argIndex, offset);
        _argIndex = 2;
        _stmt.c(_argIndex, length);
        _argIndex = 3;
        _stmt.c(_argIndex, id);
        final byte[] _result;
        if (_stmt.q0()) {
          final byte[] _tmp;
          _tmp = _stmt.getBlob(0);
          _result = _tmp;
        } else {
          // The result type is non-null, so an unknown id throws here instead of returning null.
          throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'kotlin.ByteArray'.");
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object getNoBodyEvent(final int id, final te.f_2 $completion) {
    // Values are read by position (0 = id, 1 = created), so reordering the SELECT list breaks the
    // mapping.
    final String _sql = "SELECT id, created FROM EVENTS WHERE id = ?";
    return R2.b_2.e(__db, true, false, (_connection) -> {
      final U2.d_2 _stmt = ((U2.b_2) _connection).s0(_sql);
      try {
        int _argIndex = 1;
        _stmt.c(_argIndex, id);
        final NoBodyEvent _result;
        if (_stmt.q0()) {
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
  public final Object getLatestEventIds(final int limit, final te.f_2 $completion) {
    // Newest first. Rows with equal created values come back in no fixed order, and in SQLite a
    // negative limit returns every row.
    final String _sql = "\n"
            + "        SELECT id FROM EVENTS\n"
            + "        ORDER BY created DESC \n"
            + "        LIMIT ?\n"
            + "    ";
    return R2.b_2.e(__db, true, false, (_connection) -> {
      final U2.d_2 _stmt = ((U2.b_2) _connection).s0(_sql);
      try {
        int _argIndex = 1;
        _stmt.c(_argIndex, limit);
        final List<Integer> _result = new ArrayList<Integer>();
        while (_stmt.q0()) {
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
  public final Object getLatestEvents(final int limit, final te.f_2 $completion) {
    final String _sql = "\n"
            + "        SELECT * FROM EVENTS\n"
            + "        ORDER BY created DESC \n"
            + "        LIMIT ?\n"
            + "    ";
    return R2.b_2.e(__db, true, false, (_connection) -> {
      final U2.d_2 _stmt = ((U2.b_2) _connection).s0(_sql);
      try {
        int _argIndex = 1;
        _stmt.c(_argIndex, limit);
        final int _columnIndexOfId = R2.j_2.c(_stmt, "id");
        final int _columnIndexOfBody = R2.j_2.c(_stmt, "body");
        final int _columnIndexOfCreated = R2.j_2.c(_stmt, "created");
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        while (_stmt.q0()) {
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
      final te.f_2 $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The placeholder count follows excludeIds.size(). The SQL is rebuilt on every call because
    // that count varies.
    _stringBuilder.append("\n        SELECT id FROM EVENTS\n        WHERE id NOT IN (");
    final int _excludeIdsSize = excludeIds.size();
    R2.n_2.a(_stringBuilder, _excludeIdsSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY created DESC ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    return R2.b_2.e(__db, true, false, (_connection) -> {
      final U2.d_2 _stmt = ((U2.b_2) _connection).s0(_sql);
      try {
        // Exclusions bind to indices 1..n and the limit binds to n+1. For example, 3 excluded ids
        // take 1-3 and the limit takes 4.
        int _argIndex = 1;
        for (Object _item : excludeIds) {
          // Each element must be a Number, or this throws ClassCastException. Wider values are
          // truncated by intValue().
          _stmt.c(_argIndex, ((Number) _item).intValue());
          _argIndex++;
        }
        _argIndex = 1 + _excludeIdsSize;
        _stmt.c(_argIndex, limit);
        final List<Integer> _result = new ArrayList<Integer>();
        while (_stmt.q0()) {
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
      final te.f_2 $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Same binding layout as getLatestEventIdsWithExclusions: exclusions first, then the limit at
    // size + 1.
    _stringBuilder.append("\n        SELECT * FROM EVENTS\n        WHERE id NOT IN (");
    final int _excludeIdsSize = excludeIds.size();
    R2.n_2.a(_stringBuilder, _excludeIdsSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY created DESC ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    return R2.b_2.e(__db, true, false, (_connection) -> {
      final U2.d_2 _stmt = ((U2.b_2) _connection).s0(_sql);
      try {
        int _argIndex = 1;
        for (Object _item : excludeIds) {
          _stmt.c(_argIndex, ((Number) _item).intValue());
          _argIndex++;
        }
        _argIndex = 1 + _excludeIdsSize;
        _stmt.c(_argIndex, limit);
        final int _columnIndexOfId = R2.j_2.c(_stmt, "id");
        final int _columnIndexOfBody = R2.j_2.c(_stmt, "body");
        final int _columnIndexOfCreated = R2.j_2.c(_stmt, "created");
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        while (_stmt.q0()) {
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
  public final Object deleteEventsExceptNewest(final int count, final te.f_2 $completion) {
    // Keeps the `count` newest rows and deletes the rest. A count of 0 deletes everything, and a
    // negative count keeps everything because SQLite treats a negative LIMIT as unlimited.
    final String _sql = "\n"
            + "        DELETE FROM EVENTS\n"
            + "        WHERE id NOT IN (\n"
            + "            SELECT id FROM EVENTS\n"
            + "            ORDER BY created DESC\n"
            + "            LIMIT ?\n"
            + "        )\n"
            + "    ";
    return R2.b_2.e(__db, false, true, (_connection) -> {
      final U2.d_2 _stmt = ((U2.b_2) _connection).s0(_sql);
      try {
        int _argIndex = 1;
        _stmt.c(_argIndex, count);
        _stmt.q0();
        // The return value comes from the connection after the statement has run, not from the
        // statement itself.
        return R2.i_2.b((U2.b_2) _connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object deleteEventsById(final List eventIds, final te.f_2 $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n        DELETE FROM EVENTS\n        WHERE id IN (");
    final int _eventIdsSize = eventIds.size();
    R2.n_2.a(_stringBuilder, _eventIdsSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    return R2.b_2.e(__db, false, true, (_connection) -> {
      final U2.d_2 _stmt = ((U2.b_2) _connection).s0(_sql);
      try {
        int _argIndex = 1;
        for (Object _item : eventIds) {
          // Same Number cast and int truncation as in the exclusion queries.
          _stmt.c(_argIndex, ((Number) _item).intValue());
          _argIndex++;
        }
        _stmt.q0();
        return R2.i_2.b((U2.b_2) _connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }
}
