/*
 * Reads and clears the old analytics database's requests table through Room's connection API. Each
 * method hands its SQL to DBUtil.performSuspending and returns the result in continuation-passing
 * form: either the finished value or the suspended marker, after which the value reaches the
 * continuation.
 */
package pellevan.saykit.core;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import pellevan.saykit.feature.analytics.database.old.OldAnalyticsDatabase_Impl;
import pellevan.saykit.feature.analytics.database.old.OldEventEntity;
import pellevan.saykit.feature.analytics.database.old.OldEventsDao;

/**
 * Reads and empties the `requests` table of the old analytics database.
 */
public final class OldEventsDaoImpl implements OldEventsDao {
  public final RoomDatabase __db;

  public OldEventsDaoImpl(final OldAnalyticsDatabase_Impl __db) {
    this.__db = __db;
  }

  @Override
  public final Object getAll(final Continuation $completion) {
    final String _sql = "SELECT * FROM requests ORDER BY ordering ASC";
    // Runs read-only and outside a transaction; an empty table gives an empty list.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        // Columns are looked up by name, and the lookup throws if the table lacks any of the four
        // columns, before any row is read.
        final int _columnIndexOfOrdering = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ordering");
        final int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
        final int _columnIndexOfBatching = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "batching");
        final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final List<OldEventEntity> _result = new ArrayList<OldEventEntity>();
        while (_stmt.step()) {
          // Every column is nullable, so each is checked before it is read.
          final Long _tmpOrdering = _stmt.isNull(_columnIndexOfOrdering) ? null : _stmt.getLong(_columnIndexOfOrdering);
          final byte[] _tmpBody = _stmt.isNull(_columnIndexOfBody) ? null : _stmt.getBlob(_columnIndexOfBody);
          final String _tmpBatching = _stmt.isNull(_columnIndexOfBatching) ? null : _stmt.getText(_columnIndexOfBatching);
          // Priority is read as a long and narrowed to int, so a stored value beyond the int range
          // wraps.
          final Integer _tmpPriority = _stmt.isNull(_columnIndexOfPriority) ? null : (int) _stmt.getLong(_columnIndexOfPriority);
          _result.add(new OldEventEntity(_tmpOrdering, _tmpBody, _tmpBatching, _tmpPriority));
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even when reading a row throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public final Object deleteAll(final Continuation $completion) {
    final String _sql = "DELETE FROM requests";
    // Runs as a writable transaction; a single step executes the delete, which returns no rows.
    final Object _outcome = DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
    // If the work suspended, the marker is passed up so the caller waits. Otherwise the delete has
    // already run and Unit is the result.
    if (_outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _outcome;
    }
    return Unit.INSTANCE;
  }
}
