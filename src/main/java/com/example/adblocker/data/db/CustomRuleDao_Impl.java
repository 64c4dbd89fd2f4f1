/*
 * Stores, removes and reads custom rules in the custom_rules table, where each row holds an id, a
 * domain and a type. Each write (insert, delete by entity, delete by id) runs one statement inside
 * a database transaction, wraps that work in a Callable, and returns whatever L_2.E gives back for
 * the caller's continuation. Each read turns every cursor row into a CustomRuleEntity. The three
 * Flow reads hand the table name and a reusable query to L_2.u. The two Once reads hand a
 * CancellationSignal to L_2.D and release their query after one run. The constructor builds the
 * insert adapter, delete adapter and shared delete statement once, against the same database, for
 * reuse across calls.
 */
package com.example.adblocker.data.db;

import D0.L_2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomRuleDao_Impl implements CustomRuleDao {
  // The single database that every adapter, shared statement and query in this class runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CustomRuleEntity> __insertionAdapterOfCustomRuleEntity;

  private final EntityDeletionOrUpdateAdapter<CustomRuleEntity> __deletionAdapterOfCustomRuleEntity;

  // Shared statement for deleteById; each call acquires it, binds an id and gives it back when
  // finished.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public CustomRuleDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomRuleEntity = new EntityInsertionAdapter<CustomRuleEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign the id for new rules
        return "INSERT OR REPLACE INTO `custom_rules` (`id`,`domain`,`type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final CustomRuleEntity entity) {
        // An id of 0 becomes NULL through nullif, so SQLite picks a new id. An id of 7 stays 7
        // and, under OR REPLACE, overwrites any existing row with id 7.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getDomain());
        statement.bindString(3, entity.getType());
      }
    };
    this.__deletionAdapterOfCustomRuleEntity = new EntityDeletionOrUpdateAdapter<CustomRuleEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so a row is removed even if the entity's domain or type differ from
        // the stored values; an id with no row deletes nothing.
        return "DELETE FROM `custom_rules` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final CustomRuleEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same delete as the entity adapter, keyed by a bare id for callers that hold no
        // entity.
        final String _query = "DELETE FROM custom_rules WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final CustomRuleEntity rule, final Continuation<? super Unit> $completion) {
    // The transactional work goes into a Callable passed with the continuation to L_2.E, and its
    // return value is passed back unchanged.
    return L_2.E(__db, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The commit needs setTransactionSuccessful to run; if insert throws, that call is skipped
        // and endTransaction rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCustomRuleEntity.insert(rule);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final CustomRuleEntity rule, final Continuation<? super Unit> $completion) {
    return L_2.E(__db, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds this entity's id and runs the id-keyed DELETE inside the open
          // transaction.
          __deletionAdapterOfCustomRuleEntity.handle(rule);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final int id, final Continuation<? super Unit> $completion) {
    return L_2.E(__db, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired outside the transaction and released in the outer finally, so
        // it goes back to the shared holder even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // The id is the only argument; index 1 is the single placeholder in the DELETE.
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so an id of 42 with no matching row completes
            // without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<CustomRuleEntity>> getAllRules() {
    // Ordering by domain gives collectors an alphabetical list.
    final String _sql = "SELECT * FROM custom_rules ORDER BY domain ASC";
    // Acquired with zero arguments because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observed query, re-run whenever custom_rules changes
    return L_2.u(__db, new String[] {"custom_rules"}, new Callable<List<CustomRuleEntity>>() {
      @Override
      public List<CustomRuleEntity> call() throws Exception {
        // Every run opens a fresh cursor on the same query object, which is kept for later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved once per run and throw if a column is absent, before any
          // row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // Presized from the row count; an empty table gives an empty list rather than null.
          final List<CustomRuleEntity> _result = new ArrayList<CustomRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomRuleEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            // Builds the entity from the three column values in constructor order: id, domain,
            // type.
            _item = new CustomRuleEntity(_tmpId,_tmpDomain,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only here because each re-run reuses it; releasing it after the
      // first call would leave nothing for later runs.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<CustomRuleEntity>> getWhitelistRules() {
    // Filters on the exact string 'WHITELIST', so stored types with other spelling or case are
    // left out.
    final String _sql = "SELECT * FROM custom_rules WHERE type = 'WHITELIST' ORDER BY domain ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the whole custom_rules table, so a change to block rules also re-runs this whitelist
    // query.
    return L_2.u(__db, new String[] {"custom_rules"}, new Callable<List<CustomRuleEntity>>() {
      @Override
      public List<CustomRuleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<CustomRuleEntity> _result = new ArrayList<CustomRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomRuleEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item = new CustomRuleEntity(_tmpId,_tmpDomain,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getWhitelistRulesOnce(
      final Continuation<? super List<CustomRuleEntity>> $completion) {
    // Has no ORDER BY, unlike the Flow variant, so rows come back in whatever order SQLite yields.
    final String _sql = "SELECT * FROM custom_rules WHERE type = 'WHITELIST'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A new signal for each call, passed to L_2.D together with the Callable and the continuation.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // One-shot query, cancelled through the signal
    return L_2.D(__db, _cancellationSignal, new Callable<List<CustomRuleEntity>>() {
      @Override
      public List<CustomRuleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<CustomRuleEntity> _result = new ArrayList<CustomRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomRuleEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item = new CustomRuleEntity(_tmpId,_tmpDomain,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single run, since this query object is never used again.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<CustomRuleEntity>> getBlockRules() {
    // Same observed pattern as the whitelist query, filtering on the exact string 'BLOCK'.
    final String _sql = "SELECT * FROM custom_rules WHERE type = 'BLOCK' ORDER BY domain ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return L_2.u(__db, new String[] {"custom_rules"}, new Callable<List<CustomRuleEntity>>() {
      @Override
      public List<CustomRuleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<CustomRuleEntity> _result = new ArrayList<CustomRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomRuleEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item = new CustomRuleEntity(_tmpId,_tmpDomain,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getBlockRulesOnce(final Continuation<? super List<CustomRuleEntity>> $completion) {
    // Unordered one-shot counterpart of getBlockRules.
    final String _sql = "SELECT * FROM custom_rules WHERE type = 'BLOCK'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return L_2.D(__db, _cancellationSignal, new Callable<List<CustomRuleEntity>>() {
      @Override
      public List<CustomRuleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<CustomRuleEntity> _result = new ArrayList<CustomRuleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomRuleEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item = new CustomRuleEntity(_tmpId,_tmpDomain,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Freed in the same finally as the cursor, so the query is released even if reading
          // throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because every column maps straight to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
