/*
 * Room's concrete database: it creates and checks the schema of the custom_rules, stats and
 * blocked_domains tables, and hands out one lazily built DAO of each kind. createOpenHelper puts a
 * RoomOpenHelper delegate into the configured SupportSQLiteOpenHelper factory. That delegate
 * creates the tables on a fresh file, drops them for a destructive rebuild, and validates the
 * stored schema on open. createInvalidationTracker registers the same three tables so change
 * notifications cover them, and clearAllTables empties them in one transaction.
 */
package com.example.adblocker.data.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m2.j_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // These are built on first request by customRuleDao and statsDao; volatile lets the unlocked
    // null check see a DAO published by another thread.
    private volatile CustomRuleDao _customRuleDao;
    private volatile StatsDao _statsDao;

    @Override
    public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Each CREATE uses IF NOT EXISTS, so a table already in the file is left with its
                // rows. The custom_rules id is AUTOINCREMENT, so SQLite never reuses an id even
                // after deletes; stats is keyed by an explicit id and blocked_domains by the
                // domain text.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `custom_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `domain` TEXT NOT NULL, `type` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `stats` (`id` INTEGER NOT NULL, `totalQueries` INTEGER NOT NULL, `totalBlocked` INTEGER NOT NULL, `todayQueries` INTEGER NOT NULL, `todayBlocked` INTEGER NOT NULL, `todayAllowed` INTEGER NOT NULL, `todayDate` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_domains` (`domain` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`domain`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the schema identity hash. INSERT OR REPLACE keeps a single row, and
                // the same hash is passed to RoomOpenHelper below so an opened file can be matched
                // against this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '022b331f1c5b944b17a08e510dca9d52')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Only the three data tables are dropped and room_master_table stays; the loop
                // below dereferences each registered callback without calling any of its methods.
                _db.execSQL("DROP TABLE IF EXISTS `custom_rules`");
                _db.execSQL("DROP TABLE IF EXISTS `stats`");
                _db.execSQL("DROP TABLE IF EXISTS `blocked_domains`");
                List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.getClass();
                    }
                }
            }

            @Override
            public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // For each registered callback, the open database is passed to j_2.f with the name
                // db; no callback method runs here.
                List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.getClass();
                        j_2.f("db", _db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker is initialised and before any
                // callback's onOpen runs.
                mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Removes Room's FTS content-sync triggers before migrating; this schema declares
                // no FTS table.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Each expected column gives its name, SQL type, NOT NULL, position in the primary
                // key (1 for id, 0 for the rest) and no default value. The map is compared with
                // what TableInfo.read finds in the file.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCustomRules = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
                _columnsCustomRules.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCustomRules.put("domain", new androidx.room.util.TableInfo.Column("domain", "TEXT", true, 0, null, 1));
                _columnsCustomRules.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysCustomRules = new HashSet(0);
                final HashSet _indicesCustomRules = new HashSet(0);
                final androidx.room.util.TableInfo _infoCustomRules = new androidx.room.util.TableInfo("custom_rules", _columnsCustomRules, _foreignKeysCustomRules, _indicesCustomRules);
                final androidx.room.util.TableInfo _existingCustomRules = androidx.room.util.TableInfo.read(_db, "custom_rules");
                // Tables are checked in the order custom_rules, stats, blocked_domains, and the
                // first mismatch returns at once. The message then names only that table with its
                // expected and found shapes, and later tables are not read.
                if (!_infoCustomRules.equals(_existingCustomRules)) {
                    return new RoomOpenHelper.ValidationResult(false, "custom_rules(com.example.adblocker.data.db.CustomRuleEntity).\n"
                            + " Expected:\n" + _infoCustomRules + "\n"
                            + " Found:\n" + _existingCustomRules);
                }
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsStats = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
                // stats has seven NOT NULL columns with id as its only primary key column, so each
                // id names at most one row.
                _columnsStats.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStats.put("totalQueries", new androidx.room.util.TableInfo.Column("totalQueries", "INTEGER", true, 0, null, 1));
                _columnsStats.put("totalBlocked", new androidx.room.util.TableInfo.Column("totalBlocked", "INTEGER", true, 0, null, 1));
                _columnsStats.put("todayQueries", new androidx.room.util.TableInfo.Column("todayQueries", "INTEGER", true, 0, null, 1));
                _columnsStats.put("todayBlocked", new androidx.room.util.TableInfo.Column("todayBlocked", "INTEGER", true, 0, null, 1));
                _columnsStats.put("todayAllowed", new androidx.room.util.TableInfo.Column("todayAllowed", "INTEGER", true, 0, null, 1));
                _columnsStats.put("todayDate", new androidx.room.util.TableInfo.Column("todayDate", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysStats = new HashSet(0);
                final HashSet _indicesStats = new HashSet(0);
                final androidx.room.util.TableInfo _infoStats = new androidx.room.util.TableInfo("stats", _columnsStats, _foreignKeysStats, _indicesStats);
                final androidx.room.util.TableInfo _existingStats = androidx.room.util.TableInfo.read(_db, "stats");
                if (!_infoStats.equals(_existingStats)) {
                    return new RoomOpenHelper.ValidationResult(false, "stats(com.example.adblocker.data.db.StatsEntity).\n"
                            + " Expected:\n" + _infoStats + "\n"
                            + " Found:\n" + _existingStats);
                }
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsBlockedDomains = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
                // domain is the primary key, so each domain has at most one count row.
                _columnsBlockedDomains.put("domain", new androidx.room.util.TableInfo.Column("domain", "TEXT", true, 1, null, 1));
                _columnsBlockedDomains.put("count", new androidx.room.util.TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysBlockedDomains = new HashSet(0);
                final HashSet _indicesBlockedDomains = new HashSet(0);
                final androidx.room.util.TableInfo _infoBlockedDomains = new androidx.room.util.TableInfo("blocked_domains", _columnsBlockedDomains, _foreignKeysBlockedDomains, _indicesBlockedDomains);
                final androidx.room.util.TableInfo _existingBlockedDomains = androidx.room.util.TableInfo.read(_db, "blocked_domains");
                if (!_infoBlockedDomains.equals(_existingBlockedDomains)) {
                    return new RoomOpenHelper.ValidationResult(false, "blocked_domains(com.example.adblocker.data.db.BlockedDomainEntity).\n"
                            + " Expected:\n" + _infoBlockedDomains + "\n"
                            + " Found:\n" + _existingBlockedDomains);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "022b331f1c5b944b17a08e510dca9d52", "19109728f9ad11ec6738f47257d7c1f7");
        final Context _context = config.context;
        j_2.f("context", _context);
        // The helper gets the configured name and the Room callback, with both boolean options
        // off; the factory from the configuration decides the SQLite implementation.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = new androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration(_context, config.name, _openCallback, false, false);
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // With no FTS shadow tables and no views, only writes to the three listed tables mark them
        // as changed for observers such as Flow queries.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "custom_rules","stats","blocked_domains");
    }

    @Override
    public void clearAllTables() {
        // Room's check throws if this runs on the main thread, since the deletes and VACUUM below
        // block.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so a failure rolls back every one of them:
            // endTransaction in the finally block commits only after setTransactionSuccessful has
            // run.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `custom_rules`");
            _db.execSQL("DELETE FROM `stats`");
            _db.execSQL("DELETE FROM `blocked_domains`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint flushes the log into the main file
            // and VACUUM then shrinks it. VACUUM is skipped while an outer transaction is still
            // open, because SQLite refuses to vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO class maps to the converter list its generated implementation reports.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CustomRuleDao.class, CustomRuleDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(StatsDao.class, StatsDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared, so both of these methods return empty collections.
        final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<androidx.room.migration.Migration> getAutoMigrations(Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
        final List<androidx.room.migration.Migration> _autoMigrations = new ArrayList<androidx.room.migration.Migration>();
        return _autoMigrations;
    }

    @Override
    public CustomRuleDao customRuleDao() {
        // This is the unlocked fast path. The second null check inside synchronized(this) keeps
        // two threads from building two DAOs, so each database holds at most one
        // CustomRuleDao_Impl.
        if (_customRuleDao != null) {
            return _customRuleDao;
        } else {
            synchronized(this) {
                if(_customRuleDao == null) {
                    _customRuleDao = new CustomRuleDao_Impl(this);
                }
                return _customRuleDao;
            }
        }
    }

    @Override
    public StatsDao statsDao() {
        // Same double-checked creation as customRuleDao, locking on this database instance.
        if (_statsDao != null) {
            return _statsDao;
        } else {
            synchronized(this) {
                if(_statsDao == null) {
                    _statsDao = new StatsDao_Impl(this);
                }
                return _statsDao;
            }
        }
    }
}
