/*
 * Reads and writes purchase rows of table t7 through Room's connection API. Each public method
 * returns Object so it can suspend on the given Continuation. Each method builds its SQL text
 * first and then runs a block through DBUtil.performSuspending: reads run read-only outside a
 * transaction, while insert, delete and the updates run writable inside one. Read methods bind
 * arguments in placeholder order, look up the nine columns by name and map each row into a
 * DbSayPayPurchase. The integer type and state codes go through ProductTypeConverter and
 * EnumLookup, and the source text goes through toPurchaseSource. Every prepared statement is
 * closed in a finally block, so it is released even when binding or mapping throws.
 */
package pellevan.saykit.core;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import pellevan.saykit.feature.purchase.data.db.BillingDatabase_Impl;
import pellevan.saykit.feature.purchase.data.db.dao.SayPayPurchaseDao;
import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase;

public final class SayPayPurchaseDaoImpl extends SayPayPurchaseDao {
  /**
   * Database that every performSuspending call in this class runs against; the constructor stores
   * the BillingDatabase_Impl it is given here.
   */
  public final RoomDatabase database;

  /**
   * Insert helper built once in the constructor with this DAO and reused by every insert call,
   * which hands it the whole list.
   */
  public final DbSayPayPurchaseInsertionAdapter DbSayPayPurchaseInsertionAdapter;

  /**
   * Shared converter instance; the mapping code only touches it before calling the static
   * fromCode, which does the actual conversion.
   */
  public final ProductTypeConverter productTypeConverter = new ProductTypeConverter();

  /**
   * Shared state converter; the code calls its static findById when reading rows and its static
   * toId when binding states.
   */
  public final EnumLookup stateConverter = new EnumLookup();

  public SayPayPurchaseDaoImpl(final BillingDatabase_Impl __db) {
    this.database = __db;
    this.DbSayPayPurchaseInsertionAdapter = new DbSayPayPurchaseInsertionAdapter(this);
  }

  /**
   * Accepts a raw List that InsertPurchases passes on as List<DbSayPayPurchase>. The returned
   * object is either Unit or the coroutine suspension marker, as with every suspending method
   * here.
   */
  @Override
  public Object insert(final List purchases, final Continuation $completion) {
    // Writable and inside a transaction, so if the adapter throws partway through the list, the
    // rows already inserted from it are rolled back together rather than left half saved.
    return DBUtil.performSuspending(database, false, true, (__connection) -> {
      InsertPurchases(__connection, purchases);
      // Unit is the value a Kotlin suspend function that returns nothing completes with.
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation $completion) {
    // There is no WHERE clause, so every row of t7 is removed; on an empty table the statement
    // still succeeds and changes nothing.
    final String _sql = "DELETE FROM t7";
    return DBUtil.performSuspending(database, false, true, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        // One step executes the DELETE; its boolean result is ignored because a delete yields no
        // result rows.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns every purchase row as a new list, in whatever order SQLite yields, since no ORDER BY
   * is given.
   */
  @Override
  public Object queryAll(final Continuation $completion) {
    final String _sql = "SELECT * FROM t7";
    // Read-only and outside a transaction, the opposite flags to the write methods.
    return DBUtil.performSuspending(database, true, false, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        // Columns are found by name, not position, so a reordered table still maps correctly, and
        // a missing column throws IllegalArgumentException before any row is read. Mapping: c1
        // product id, c6 type code, c2 state code, c3 attempt id, c4 adjust token, c5 transaction
        // id, c7 source text, c8 currency code, c9 price.
        final int _columnIndex0 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c1");
        final int _columnIndex1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c6");
        final int _columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c2");
        final int _columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c3");
        final int _columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c4");
        final int _columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c5");
        final int _columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c7");
        final int _columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c8");
        final int _columnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c9");
        final List<DbSayPayPurchase> _result = new ArrayList<DbSayPayPurchase>();
        // Each step moves to the next row until it returns false; an empty table gives an empty
        // list, never null.
        while (_stmt.step()) {
          final DbSayPayPurchase _item;
          final String _tmpProductId;
          _tmpProductId = _stmt.getText(_columnIndex0);
          final Integer _tmpProductType;
          // The type code is boxed so that a NULL cell reaches the converter as null instead of 0;
          // a stored value is narrowed from long to int, so 4294967297 would arrive as 1.
          if (_stmt.isNull(_columnIndex1)) {
            _tmpProductType = null;
          } else {
            _tmpProductType = (int) (_stmt.getLong(_columnIndex1));
          }
          // The result is discarded; the conversion itself goes through the static fromCode.
          productTypeConverter.getClass();
          final ProductType2 _tmpProductType_1 = ProductTypeConverter.fromCode(_tmpProductType);
          // A null conversion aborts the whole query with IllegalStateException, so one unreadable
          // row means the caller gets no list at all.
          if (_tmpProductType_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
          }
          final Integer _tmpState;
          // The state code follows the same NULL and narrowing rules as the type code above.
          if (_stmt.isNull(_columnIndex2)) {
            _tmpState = null;
          } else {
            _tmpState = (int) (_stmt.getLong(_columnIndex2));
          }
          stateConverter.getClass();
          // findById turns the stored integer back into a ConfirmationStatus, the reverse of the
          // toId call used when binding states.
          final ConfirmationStatus _tmpState_1 = EnumLookup.findById(_tmpState);
          if (_tmpState_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.`data`.db.model.DbSayPayPurchase.State', but it was NULL.");
          }
          final String _tmpAttemptId;
          _tmpAttemptId = _stmt.getText(_columnIndex3);
          final String _tmpAdjustToken;
          // c4 is the only text column checked for NULL; the other text columns are read directly
          // with getText.
          if (_stmt.isNull(_columnIndex4)) {
            _tmpAdjustToken = null;
          } else {
            _tmpAdjustToken = _stmt.getText(_columnIndex4);
          }
          final String _tmpTransactionId;
          _tmpTransactionId = _stmt.getText(_columnIndex5);
          final PaymentType _tmpPurchaseSource;
          final String _tmp;
          _tmp = _stmt.getText(_columnIndex6);
          // Any text other than Payment, WebShop or Unknown throws IllegalArgumentException, which
          // fails the whole query.
          _tmpPurchaseSource = toPurchaseSource(_tmp);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _stmt.getText(_columnIndex7);
          final Float _tmpPrice;
          // The price is read as a double and narrowed to float, so a stored 4.99 comes back as
          // the nearest float, about 4.9899998.
          _tmpPrice = (float) (_stmt.getDouble(_columnIndex8));
          // Arguments follow the constructor's parameter order, not the column lookup order above,
          // so the converted c2 state comes third and the c5 transaction id sixth.
          _item = new DbSayPayPurchase(_tmpProductId,_tmpProductType_1,_tmpState_1,_tmpAttemptId,_tmpAdjustToken,_tmpTransactionId,_tmpPurchaseSource,_tmpCurrencyCode,_tmpPrice);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns the rows whose state is any of the given ConfirmationStatus values.
   */
  @Override
  public Object queryAll(final List states, final Continuation $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // States are matched by their stored integer codes, with one placeholder in the IN list per
    // element of the list.
    _stringBuilder.append("SELECT * FROM t7 WHERE c2 IN (");
    final int _inputSize = states.size();
    // Appends one question mark per element, separated by commas, so three states give IN (?,?,?);
    // an empty list gives IN (), which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(database, true, false, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        // SQLite parameter indexes start at 1; the loop binds the states in list order so that
        // each one lands on its own placeholder.
        int _argIndex = 1;
        for (Object _item : states) {
          stateConverter.getClass();
          // Each element is cast to ConfirmationStatus, so a list holding anything else throws
          // ClassCastException here. A null code is bound as NULL, which never compares equal in
          // IN, so that entry matches nothing.
          final Integer _tmp = EnumLookup.toId((ConfirmationStatus) _item);
          if (_tmp == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _tmp);
          }
          _argIndex++;
        }
        // Column lookup and row mapping repeat those of queryAll() step for step; the six read
        // methods share this code, and a change to one copy belongs in all of them to keep them
        // consistent.
        final int _columnIndex0 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c1");
        final int _columnIndex1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c6");
        final int _columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c2");
        final int _columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c3");
        final int _columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c4");
        final int _columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c5");
        final int _columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c7");
        final int _columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c8");
        final int _columnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c9");
        final List<DbSayPayPurchase> _result = new ArrayList<DbSayPayPurchase>();
        // Every matching row is returned once; duplicate states in the list do not duplicate rows,
        // because IN only tests membership.
        while (_stmt.step()) {
          final DbSayPayPurchase _item_1;
          final String _tmpProductId;
          _tmpProductId = _stmt.getText(_columnIndex0);
          final Integer _tmpProductType;
          if (_stmt.isNull(_columnIndex1)) {
            _tmpProductType = null;
          } else {
            _tmpProductType = (int) (_stmt.getLong(_columnIndex1));
          }
          productTypeConverter.getClass();
          final ProductType2 _tmpProductType_1 = ProductTypeConverter.fromCode(_tmpProductType);
          if (_tmpProductType_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
          }
          final Integer _tmpState;
          if (_stmt.isNull(_columnIndex2)) {
            _tmpState = null;
          } else {
            _tmpState = (int) (_stmt.getLong(_columnIndex2));
          }
          stateConverter.getClass();
          final ConfirmationStatus _tmpState_1 = EnumLookup.findById(_tmpState);
          if (_tmpState_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.`data`.db.model.DbSayPayPurchase.State', but it was NULL.");
          }
          final String _tmpAttemptId;
          _tmpAttemptId = _stmt.getText(_columnIndex3);
          final String _tmpAdjustToken;
          if (_stmt.isNull(_columnIndex4)) {
            _tmpAdjustToken = null;
          } else {
            _tmpAdjustToken = _stmt.getText(_columnIndex4);
          }
          final String _tmpTransactionId;
          _tmpTransactionId = _stmt.getText(_columnIndex5);
          final PaymentType _tmpPurchaseSource;
          final String _tmp_1;
          _tmp_1 = _stmt.getText(_columnIndex6);
          _tmpPurchaseSource = toPurchaseSource(_tmp_1);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _stmt.getText(_columnIndex7);
          final Float _tmpPrice;
          _tmpPrice = (float) (_stmt.getDouble(_columnIndex8));
          _item_1 = new DbSayPayPurchase(_tmpProductId,_tmpProductType_1,_tmpState_1,_tmpAttemptId,_tmpAdjustToken,_tmpTransactionId,_tmpPurchaseSource,_tmpCurrencyCode,_tmpPrice);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Looks up purchases for a batch of transaction ids in a single statement.
   */
  @Override
  public Object queryAllWithTransactionIds(final List transactionIds,
      final Continuation $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The newlines and indentation are only whitespace inside the SQL and do not change the query.
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM t7");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE c5 IN (");
    final int _inputSize = transactionIds.size();
    // Two ids give WHERE c5 IN (?,?); an empty list yields IN (), which matches no row, so the
    // method returns an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(database, true, false, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Object _item : transactionIds) {
          // Ids are bound as text after a String cast, so a non-String element throws
          // ClassCastException.
          _stmt.bindText(_argIndex, (String) _item);
          _argIndex++;
        }
        final int _columnIndex0 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c1");
        final int _columnIndex1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c6");
        final int _columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c2");
        final int _columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c3");
        final int _columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c4");
        final int _columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c5");
        final int _columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c7");
        final int _columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c8");
        final int _columnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c9");
        final List<DbSayPayPurchase> _result = new ArrayList<DbSayPayPurchase>();
        // Rows come back in whatever order SQLite yields, since there is no ORDER BY, so the
        // caller can't rely on them following the order of the ids.
        while (_stmt.step()) {
          final DbSayPayPurchase _item_1;
          final String _tmpProductId;
          _tmpProductId = _stmt.getText(_columnIndex0);
          final Integer _tmpProductType;
          if (_stmt.isNull(_columnIndex1)) {
            _tmpProductType = null;
          } else {
            _tmpProductType = (int) (_stmt.getLong(_columnIndex1));
          }
          productTypeConverter.getClass();
          final ProductType2 _tmpProductType_1 = ProductTypeConverter.fromCode(_tmpProductType);
          if (_tmpProductType_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
          }
          final Integer _tmpState;
          if (_stmt.isNull(_columnIndex2)) {
            _tmpState = null;
          } else {
            _tmpState = (int) (_stmt.getLong(_columnIndex2));
          }
          stateConverter.getClass();
          final ConfirmationStatus _tmpState_1 = EnumLookup.findById(_tmpState);
          if (_tmpState_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.`data`.db.model.DbSayPayPurchase.State', but it was NULL.");
          }
          final String _tmpAttemptId;
          _tmpAttemptId = _stmt.getText(_columnIndex3);
          final String _tmpAdjustToken;
          if (_stmt.isNull(_columnIndex4)) {
            _tmpAdjustToken = null;
          } else {
            _tmpAdjustToken = _stmt.getText(_columnIndex4);
          }
          final String _tmpTransactionId;
          _tmpTransactionId = _stmt.getText(_columnIndex5);
          final PaymentType _tmpPurchaseSource;
          final String _tmp;
          _tmp = _stmt.getText(_columnIndex6);
          _tmpPurchaseSource = toPurchaseSource(_tmp);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _stmt.getText(_columnIndex7);
          final Float _tmpPrice;
          _tmpPrice = (float) (_stmt.getDouble(_columnIndex8));
          _item_1 = new DbSayPayPurchase(_tmpProductId,_tmpProductType_1,_tmpState_1,_tmpAttemptId,_tmpAdjustToken,_tmpTransactionId,_tmpPurchaseSource,_tmpCurrencyCode,_tmpPrice);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns all rows for one product id, as an empty list when there are none.
   */
  @Override
  public Object queryByProductId(final String productId,
      final Continuation $completion) {
    // Equality on c1 can match several rows, which is why the result is a list rather than a
    // single purchase.
    final String _sql = "SELECT * FROM t7 WHERE c1 = ?";
    return DBUtil.performSuspending(database, true, false, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The single placeholder takes index 1.
        _stmt.bindText(_argIndex, productId);
        final int _columnIndex0 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c1");
        final int _columnIndex1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c6");
        final int _columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c2");
        final int _columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c3");
        final int _columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c4");
        final int _columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c5");
        final int _columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c7");
        final int _columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c8");
        final int _columnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c9");
        final List<DbSayPayPurchase> _result = new ArrayList<DbSayPayPurchase>();
        while (_stmt.step()) {
          final DbSayPayPurchase _item;
          final String _tmpProductId;
          _tmpProductId = _stmt.getText(_columnIndex0);
          final Integer _tmpProductType;
          if (_stmt.isNull(_columnIndex1)) {
            _tmpProductType = null;
          } else {
            _tmpProductType = (int) (_stmt.getLong(_columnIndex1));
          }
          productTypeConverter.getClass();
          final ProductType2 _tmpProductType_1 = ProductTypeConverter.fromCode(_tmpProductType);
          if (_tmpProductType_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
          }
          final Integer _tmpState;
          if (_stmt.isNull(_columnIndex2)) {
            _tmpState = null;
          } else {
            _tmpState = (int) (_stmt.getLong(_columnIndex2));
          }
          stateConverter.getClass();
          final ConfirmationStatus _tmpState_1 = EnumLookup.findById(_tmpState);
          if (_tmpState_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.`data`.db.model.DbSayPayPurchase.State', but it was NULL.");
          }
          final String _tmpAttemptId;
          _tmpAttemptId = _stmt.getText(_columnIndex3);
          final String _tmpAdjustToken;
          if (_stmt.isNull(_columnIndex4)) {
            _tmpAdjustToken = null;
          } else {
            _tmpAdjustToken = _stmt.getText(_columnIndex4);
          }
          final String _tmpTransactionId;
          _tmpTransactionId = _stmt.getText(_columnIndex5);
          final PaymentType _tmpPurchaseSource;
          final String _tmp;
          _tmp = _stmt.getText(_columnIndex6);
          _tmpPurchaseSource = toPurchaseSource(_tmp);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _stmt.getText(_columnIndex7);
          final Float _tmpPrice;
          _tmpPrice = (float) (_stmt.getDouble(_columnIndex8));
          _item = new DbSayPayPurchase(_tmpProductId,_tmpProductType_1,_tmpState_1,_tmpAttemptId,_tmpAdjustToken,_tmpTransactionId,_tmpPurchaseSource,_tmpCurrencyCode,_tmpPrice);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns at most one purchase for the product whose state is in the list, or null.
   */
  @Override
  public Object query(final String productId, final List states,
      final Continuation $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM t7 ");
    _stringBuilder.append("\n");
    // Combines an exact product id match with membership of the row's state in the given list.
    _stringBuilder.append("        WHERE c1 = ? AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("                c2 IN (");
    final int _inputSize = states.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(database, true, false, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // productId takes placeholder 1 because it comes first in the SQL, and the states follow
        // from 2, so two states fill indexes 2 and 3.
        _stmt.bindText(_argIndex, productId);
        _argIndex = 2;
        for (Object _item : states) {
          stateConverter.getClass();
          final Integer _tmp = EnumLookup.toId((ConfirmationStatus) _item);
          if (_tmp == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _tmp);
          }
          _argIndex++;
        }
        final int _columnIndex0 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c1");
        final int _columnIndex1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c6");
        final int _columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c2");
        final int _columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c3");
        final int _columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c4");
        final int _columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c5");
        final int _columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c7");
        final int _columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c8");
        final int _columnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c9");
        final DbSayPayPurchase _result;
        // Only the first row SQLite returns is mapped, with no ORDER BY to pick among several
        // matches, and any further matches are ignored; with no match the method completes with
        // null.
        if (_stmt.step()) {
          final String _tmpProductId;
          _tmpProductId = _stmt.getText(_columnIndex0);
          final Integer _tmpProductType;
          if (_stmt.isNull(_columnIndex1)) {
            _tmpProductType = null;
          } else {
            _tmpProductType = (int) (_stmt.getLong(_columnIndex1));
          }
          productTypeConverter.getClass();
          final ProductType2 _tmpProductType_1 = ProductTypeConverter.fromCode(_tmpProductType);
          if (_tmpProductType_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
          }
          final Integer _tmpState;
          if (_stmt.isNull(_columnIndex2)) {
            _tmpState = null;
          } else {
            _tmpState = (int) (_stmt.getLong(_columnIndex2));
          }
          stateConverter.getClass();
          final ConfirmationStatus _tmpState_1 = EnumLookup.findById(_tmpState);
          if (_tmpState_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.`data`.db.model.DbSayPayPurchase.State', but it was NULL.");
          }
          final String _tmpAttemptId;
          _tmpAttemptId = _stmt.getText(_columnIndex3);
          final String _tmpAdjustToken;
          if (_stmt.isNull(_columnIndex4)) {
            _tmpAdjustToken = null;
          } else {
            _tmpAdjustToken = _stmt.getText(_columnIndex4);
          }
          final String _tmpTransactionId;
          _tmpTransactionId = _stmt.getText(_columnIndex5);
          final PaymentType _tmpPurchaseSource;
          final String _tmp_1;
          _tmp_1 = _stmt.getText(_columnIndex6);
          _tmpPurchaseSource = toPurchaseSource(_tmp_1);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _stmt.getText(_columnIndex7);
          final Float _tmpPrice;
          _tmpPrice = (float) (_stmt.getDouble(_columnIndex8));
          _result = new DbSayPayPurchase(_tmpProductId,_tmpProductType_1,_tmpState_1,_tmpAttemptId,_tmpAdjustToken,_tmpTransactionId,_tmpPurchaseSource,_tmpCurrencyCode,_tmpPrice);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Narrows the two-argument query further by transaction id, again returning a single purchase or
   * null.
   */
  @Override
  public Object query(final String productId, final String transactionId, final List states,
      final Continuation $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM t7 ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE c1 = ? AND ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            c5 = ? AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("            c2 IN (");
    final int _inputSize = states.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(database, true, false, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, productId);
        _argIndex = 2;
        _stmt.bindText(_argIndex, transactionId);
        // Placeholders follow the SQL order: product id 1, transaction id 2, then the states from
        // 3. For example, one state binds index 3, and the statement has exactly three parameters.
        _argIndex = 3;
        for (Object _item : states) {
          stateConverter.getClass();
          final Integer _tmp = EnumLookup.toId((ConfirmationStatus) _item);
          if (_tmp == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _tmp);
          }
          _argIndex++;
        }
        final int _columnIndex0 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c1");
        final int _columnIndex1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c6");
        final int _columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c2");
        final int _columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c3");
        final int _columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c4");
        final int _columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c5");
        final int _columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c7");
        final int _columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c8");
        final int _columnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c9");
        final DbSayPayPurchase _result;
        // As in the overload above, a match yields the first returned row and no match yields
        // null.
        if (_stmt.step()) {
          final String _tmpProductId;
          _tmpProductId = _stmt.getText(_columnIndex0);
          final Integer _tmpProductType;
          if (_stmt.isNull(_columnIndex1)) {
            _tmpProductType = null;
          } else {
            _tmpProductType = (int) (_stmt.getLong(_columnIndex1));
          }
          productTypeConverter.getClass();
          final ProductType2 _tmpProductType_1 = ProductTypeConverter.fromCode(_tmpProductType);
          if (_tmpProductType_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
          }
          final Integer _tmpState;
          if (_stmt.isNull(_columnIndex2)) {
            _tmpState = null;
          } else {
            _tmpState = (int) (_stmt.getLong(_columnIndex2));
          }
          stateConverter.getClass();
          final ConfirmationStatus _tmpState_1 = EnumLookup.findById(_tmpState);
          if (_tmpState_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.`data`.db.model.DbSayPayPurchase.State', but it was NULL.");
          }
          final String _tmpAttemptId;
          _tmpAttemptId = _stmt.getText(_columnIndex3);
          final String _tmpAdjustToken;
          if (_stmt.isNull(_columnIndex4)) {
            _tmpAdjustToken = null;
          } else {
            _tmpAdjustToken = _stmt.getText(_columnIndex4);
          }
          final String _tmpTransactionId;
          _tmpTransactionId = _stmt.getText(_columnIndex5);
          final PaymentType _tmpPurchaseSource;
          final String _tmp_1;
          _tmp_1 = _stmt.getText(_columnIndex6);
          _tmpPurchaseSource = toPurchaseSource(_tmp_1);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _stmt.getText(_columnIndex7);
          final Float _tmpPrice;
          _tmpPrice = (float) (_stmt.getDouble(_columnIndex8));
          _result = new DbSayPayPurchase(_tmpProductId,_tmpProductType_1,_tmpState_1,_tmpAttemptId,_tmpAdjustToken,_tmpTransactionId,_tmpPurchaseSource,_tmpCurrencyCode,_tmpPrice);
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
  public Object updateState(final String transactionId, final ConfirmationStatus state,
      final Continuation $completion) {
    // Sets the state of every row with this transaction id, whatever its current state; if no row
    // matches, the statement still succeeds and changes nothing.
    final String _sql = "\n        UPDATE t7 \n        SET c2 = ? \n        WHERE c5 = ?\n    ";
    // Writable and inside a transaction, like the other write methods.
    return DBUtil.performSuspending(database, false, true, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        // The new state takes placeholder 1 because SET comes before WHERE in the SQL, and the
        // transaction id takes 2.
        int _argIndex = 1;
        stateConverter.getClass();
        final Integer _tmp = EnumLookup.toId(state);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        _stmt.bindText(_argIndex, transactionId);
        // A single step runs the UPDATE; the number of changed rows is not reported back to the
        // caller.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object setStateIfIn(final List transactionIds, final ConfirmationStatus oldState,
      final ConfirmationStatus newState, final Continuation $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        UPDATE t7 ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SET c2 = ? ");
    _stringBuilder.append("\n");
    // The check on the current state makes this a conditional move: only rows still in oldState
    // take newState, so rows already in some other state are left unchanged.
    _stringBuilder.append("        WHERE c2 = ? ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND c5 IN (");
    final int _inputSize = transactionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(database, false, true, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        // The binding order is newState, then oldState, then the ids from 3, matching the order of
        // the placeholders in the SQL; ids a and b land on indexes 3 and 4.
        int _argIndex = 1;
        stateConverter.getClass();
        final Integer _tmp = EnumLookup.toId(newState);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        stateConverter.getClass();
        final Integer _tmp_1 = EnumLookup.toId(oldState);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        // An empty id list leaves IN (), so no row is updated.
        for (Object _item : transactionIds) {
          _stmt.bindText(_argIndex, (String) _item);
          _argIndex++;
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object setStateIfNotIn(final List transactionIds,
      final ConfirmationStatus oldState, final ConfirmationStatus newState,
      final Continuation $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        UPDATE t7 ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        SET c2 = ? ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE c2 = ? ");
    _stringBuilder.append("\n");
    // Selects the opposite of setStateIfIn: rows in oldState whose transaction id is absent from
    // the list. With an empty list, NOT IN () is true, so every row in oldState moves to newState.
    _stringBuilder.append("            AND c5 NOT IN (");
    final int _inputSize = transactionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(database, false, true, (__connection) -> {
      final SQLiteStatement _stmt = __connection.prepare(_sql);
      try {
        int _argIndex = 1;
        stateConverter.getClass();
        final Integer _tmp = EnumLookup.toId(newState);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        stateConverter.getClass();
        final Integer _tmp_1 = EnumLookup.toId(oldState);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
        }
        // Ids bind from index 3, after the two state placeholders, in the same order as
        // setStateIfIn.
        _argIndex = 3;
        for (Object _item : transactionIds) {
          _stmt.bindText(_argIndex, (String) _item);
          _argIndex++;
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Called only from the block in insert, so the adapter always works on the connection that block
   * received inside the write transaction.
   */
  private void InsertPurchases(final SQLiteConnection _connection,
      final List<DbSayPayPurchase> purchases) {
    DbSayPayPurchaseInsertionAdapter.insert(_connection, purchases);
  }

  // Maps the stored source name back to its enum value.
  public static PaymentType toPurchaseSource(final String value) {
    // A null value makes the String switch throw NullPointerException before any case is tried;
    // matching is exact and case-sensitive, so a lowercase payment falls to the default.
    switch (value) {
      case "Payment": {
        return PaymentType.Payment;
      }
      case "WebShop": {
        return PaymentType.WebShop;
      }
      case "Unknown": {
        return PaymentType.Unknown;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }
}
