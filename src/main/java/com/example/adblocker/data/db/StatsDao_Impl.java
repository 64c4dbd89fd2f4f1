/*
 * Implements StatsDao over Room for two tables: a single counters row in stats with id 1, and
 * per-domain counts in blocked_domains. Each write method builds a Callable that runs one
 * statement inside a database transaction and passes it, with the caller's continuation, to L_2.E.
 * The result of L_2.E is returned as is. The SQL for each write is a SharedSQLiteStatement created
 * once in the constructor, then acquired and released around every call. The two stats reads and
 * the domain ranking read map cursor rows into entities. They are returned through L_2.u as a Flow
 * tagged with the table name, or through L_2.D as a single result.
 */
package com.example.adblocker.data.db;

import D0.L_2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every update targets only the row with id 1. Until insertStats has written that row, the
 * increment and reset methods change nothing and getStats yields null.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class StatsDao_Impl implements StatsDao {
  // The database shared by every statement and query below. All transactions begin and end on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StatsEntity> __insertionAdapterOfStatsEntity;

  // Each statement field holds one fixed SQL string. A method acquires the statement, uses it and
  // releases it in a finally block, so the statement is handed back even when execution throws.
  private final SharedSQLiteStatement __preparedStmtOfIncrementTotalQueries;

  private final SharedSQLiteStatement __preparedStmtOfIncrementBlockedQueries;

  private final SharedSQLiteStatement __preparedStmtOfIncrementAllowedQueries;

  private final SharedSQLiteStatement __preparedStmtOfResetDailyStats;

  private final SharedSQLiteStatement __preparedStmtOfResetAllStats;

  private final SharedSQLiteStatement __preparedStmtOfIncrementBlockedDomain;

  private final SharedSQLiteStatement __preparedStmtOfClearBlockedDomains;

  // All adapters and statements are bound to the given database here. Nothing is executed until a
  // DAO method is called.
  public StatsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatsEntity = new EntityInsertionAdapter<StatsEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Because of OR REPLACE, a row whose id conflicts with an existing one overwrites it. This
        // lets the same call both create and reset the id 1 row.
        return "INSERT OR REPLACE INTO `stats` (`id`,`totalQueries`,`totalBlocked`,`todayQueries`,`todayBlocked`,`todayAllowed`,`todayDate`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final StatsEntity entity) {
        // Bind positions follow the column order in the INSERT string: id is 1 and todayDate is 7.
        // Reordering either side without the other would write values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTotalQueries());
        statement.bindLong(3, entity.getTotalBlocked());
        statement.bindLong(4, entity.getTodayQueries());
        statement.bindLong(5, entity.getTodayBlocked());
        statement.bindLong(6, entity.getTodayAllowed());
        statement.bindString(7, entity.getTodayDate());
      }
    };
    this.__preparedStmtOfIncrementTotalQueries = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Bumps the lifetime total and the daily total together. For example, 10 and 3 become 11
        // and 4.
        final String _query = "UPDATE stats SET totalQueries = totalQueries + 1, todayQueries = todayQueries + 1 WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementBlockedQueries = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Like the total-queries update, this raises the lifetime and daily blocked counts by one
        // each.
        final String _query = "UPDATE stats SET totalBlocked = totalBlocked + 1, todayBlocked = todayBlocked + 1 WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementAllowedQueries = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the daily allowed count is kept; no lifetime allowed column exists. So
        // resetDailyStats is the only reset that clears a value this update alone raises.
        final String _query = "UPDATE stats SET todayAllowed = todayAllowed + 1 WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfResetDailyStats = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Zeroes the three daily counters and stores the new day string in the same statement. The
        // counters and the date therefore can't disagree after a reset.
        final String _query = "UPDATE stats SET todayQueries = 0, todayBlocked = 0, todayAllowed = 0, todayDate = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfResetAllStats = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Clears every counter but leaves todayDate unchanged. The stored day survives a full
        // reset.
        final String _query = "UPDATE stats SET totalQueries = 0, totalBlocked = 0, todayQueries = 0, todayBlocked = 0, todayAllowed = 0 WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementBlockedDomain = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Domain is bound to both placeholders. The subquery reads the current count: a domain
        // with count 4 is written back with 5. An unknown domain yields NULL, which COALESCE turns
        // into 0, so its first count is 1. The write replaces the old row only if domain is under
        // a uniqueness constraint.
        final String _query = "INSERT OR REPLACE INTO blocked_domains (domain, count) VALUES (?, COALESCE((SELECT count FROM blocked_domains WHERE domain = ?), 0) + 1)";
        return _query;
      }
    };
    this.__preparedStmtOfClearBlockedDomains = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes all domain rows. The stats counters are left untouched.
        final String _query = "DELETE FROM blocked_domains";
        return _query;
      }
    };
  }

  @Override
  public Object insertStats(final StatsEntity stats, final Continuation<? super Unit> $completion) {
    // The insert runs inside its own transaction. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction does not commit.
    return L_2.E(__db, (Callable<Unit>)() -> {
      __db.beginTransaction();
      try {
        __insertionAdapterOfStatsEntity.insert(stats);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object incrementTotalQueries(final Continuation<? super Unit> $completion) {
    return L_2.E(__db, (Callable<Unit>)() -> {
      // acquire comes before the transaction and release after it ends. The statement is therefore
      // held for the full span of the write.
      final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementTotalQueries.acquire();
      try {
        // setTransactionSuccessful runs only when executeUpdateDelete returns normally. A failure
        // ends the transaction uncommitted, and the exception propagates out of the Callable.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfIncrementTotalQueries.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Object incrementBlockedQueries(final Continuation<? super Unit> $completion) {
    return L_2.E(__db, (Callable<Unit>)() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementBlockedQueries.acquire();
      try {
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfIncrementBlockedQueries.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Object incrementAllowedQueries(final Continuation<? super Unit> $completion) {
    return L_2.E(__db, (Callable<Unit>)() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementAllowedQueries.acquire();
      try {
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfIncrementAllowedQueries.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Object resetDailyStats(final String today, final Continuation<? super Unit> $completion) {
    return L_2.E(__db, (Callable<Unit>)() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfResetDailyStats.acquire();
      int _argIndex = 1;
      // The date is bound before the try block. If binding fails, the statement is not released by
      // this call.
      _stmt.bindString(_argIndex, today);
      try {
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfResetDailyStats.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Object resetAllStats(final Continuation<? super Unit> $completion) {
    return L_2.E(__db, (Callable<Unit>)() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfResetAllStats.acquire();
      try {
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfResetAllStats.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Object incrementBlockedDomain(final String domain,
      final Continuation<? super Unit> $completion) {
    return L_2.E(__db, (Callable<Unit>)() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementBlockedDomain.acquire();
      int _argIndex = 1;
      // The same domain fills position 1 (the inserted key) and position 2 (the subquery lookup).
      // Both must match, or the count of one domain would be written under another.
      _stmt.bindString(_argIndex, domain);
      _argIndex = 2;
      _stmt.bindString(_argIndex, domain);
      try {
        __db.beginTransaction();
        try {
          // executeInsert is used because the statement is an INSERT. The returned row id is
          // discarded.
          _stmt.executeInsert();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfIncrementBlockedDomain.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Object clearBlockedDomains(final Continuation<? super Unit> $completion) {
    return L_2.E(__db, (Callable<Unit>)() -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfClearBlockedDomains.acquire();
      try {
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfClearBlockedDomains.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Flow<StatsEntity> getStats() {
    // The query and its Room statement are built once per Flow. The statement is shared by every
    // run of the Callable.
    final String _sql = "SELECT * FROM stats WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return L_2.u(__db, new String[] {"stats"}, new Callable<StatsEntity>() {
      @Override
      @Nullable
      public StatsEntity call() throws Exception {
        // Column positions are looked up by name on each run. A column missing from the result
        // throws instead of returning a partial entity.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTotalQueries = CursorUtil.getColumnIndexOrThrow(_cursor, "totalQueries");
          final int _cursorIndexOfTotalBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBlocked");
          final int _cursorIndexOfTodayQueries = CursorUtil.getColumnIndexOrThrow(_cursor, "todayQueries");
          final int _cursorIndexOfTodayBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "todayBlocked");
          final int _cursorIndexOfTodayAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "todayAllowed");
          final int _cursorIndexOfTodayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "todayDate");
          final StatsEntity _result;
          // Only the first row is read, since id = 1 matches at most one row. An empty result
          // gives null, which call is marked to allow.
          if (_cursor.moveToFirst()) {
            _result = new StatsEntity(_cursor.getInt(_cursorIndexOfId),_cursor.getLong(_cursorIndexOfTotalQueries),_cursor.getLong(_cursorIndexOfTotalBlocked),_cursor.getLong(_cursorIndexOfTodayQueries),_cursor.getLong(_cursorIndexOfTodayBlocked),_cursor.getLong(_cursorIndexOfTodayAllowed),_cursor.getString(_cursorIndexOfTodayDate));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query statement is released here, when the Callable object is finalized, not
      // after each run. Each run of call may happen many times for one Flow.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getStatsOnce(final Continuation<? super StatsEntity> $completion) {
    final String _sql = "SELECT * FROM stats WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return L_2.D(__db, _cancellationSignal, new Callable<StatsEntity>() {
      @Override
      @Nullable
      public StatsEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTotalQueries = CursorUtil.getColumnIndexOrThrow(_cursor, "totalQueries");
          final int _cursorIndexOfTotalBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBlocked");
          final int _cursorIndexOfTodayQueries = CursorUtil.getColumnIndexOrThrow(_cursor, "todayQueries");
          final int _cursorIndexOfTodayBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "todayBlocked");
          final int _cursorIndexOfTodayAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "todayAllowed");
          final int _cursorIndexOfTodayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "todayDate");
          final StatsEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new StatsEntity(_cursor.getInt(_cursorIndexOfId),_cursor.getLong(_cursorIndexOfTotalQueries),_cursor.getLong(_cursorIndexOfTotalBlocked),_cursor.getLong(_cursorIndexOfTodayQueries),_cursor.getLong(_cursorIndexOfTodayBlocked),_cursor.getLong(_cursorIndexOfTodayAllowed),_cursor.getString(_cursorIndexOfTodayDate));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This one-shot query releases its statement right after closing the cursor, because
          // call runs once.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<BlockedDomainEntity>> getTopBlockedDomains(final int limit) {
    // Rows come back highest count first. Room leaves the order among equal counts to SQLite.
    final String _sql = "SELECT * FROM blocked_domains ORDER BY count DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound once when the Flow is created. A different limit needs a new call to this
    // method.
    _statement.bindLong(_argIndex, limit);
    return L_2.u(__db, new String[] {"blocked_domains"}, new Callable<List<BlockedDomainEntity>>() {
      @Override
      @NonNull
      public List<BlockedDomainEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          // The list is presized to the row count. An empty table returns an empty list, never
          // null.
          final List<BlockedDomainEntity> _result = new ArrayList<BlockedDomainEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BlockedDomainEntity _item;
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            final long _tmpCount;
            _tmpCount = _cursor.getLong(_cursorIndexOfCount);
            _item = new BlockedDomainEntity(_tmpDomain,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound query statement when this Callable is finalized. Earlier runs of call
      // keep reusing the same statement until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list, so this DAO declares no type converters.
    return Collections.emptyList();
  }
}
