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

/**
 * Room implementation of AppDatabase at schema version 1, with tables custom_rules, stats and
 * blocked_domains.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    private volatile CustomRuleDao _customRuleDao;
    private volatile StatsDao _statsDao;

    @Override
    public q0.c_2 createOpenHelper(DatabaseConfiguration config) {
        // The first hash passed after the delegate must equal the identity value written into
        // room_master_table, or opening an existing file fails.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(q0.b_2 _db) {
                // IF NOT EXISTS keeps a rerun on an existing file from failing.
                _db.u("CREATE TABLE IF NOT EXISTS `custom_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `domain` TEXT NOT NULL, `type` TEXT NOT NULL)");
                _db.u("CREATE TABLE IF NOT EXISTS `stats` (`id` INTEGER NOT NULL, `totalQueries` INTEGER NOT NULL, `totalBlocked` INTEGER NOT NULL, `todayQueries` INTEGER NOT NULL, `todayBlocked` INTEGER NOT NULL, `todayAllowed` INTEGER NOT NULL, `todayDate` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.u("CREATE TABLE IF NOT EXISTS `blocked_domains` (`domain` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`domain`))");
                _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on fixed id 42 keeps exactly one identity row.
                _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '022b331f1c5b944b17a08e510dca9d52')");
            }

            @Override
            public void dropAllTables(q0.b_2 _db) {
                // Only the three entity tables are dropped; room_master_table stays.
                _db.u("DROP TABLE IF EXISTS `custom_rules`");
                _db.u("DROP TABLE IF EXISTS `stats`");
                _db.u("DROP TABLE IF EXISTS `blocked_domains`");
                List<RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.getClass();
                    }
                }
            }

            @Override
            public void onCreate(q0.b_2 _db) {
                List<RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.getClass();
                        j_2.f("db", _db);
                    }
                }
            }

            @Override
            public void onOpen(q0.b_2 _db) {
                // mDatabase is set before the invalidation tracker and the callbacks see the open
                // database.
                mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List<RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.a(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(q0.b_2 _db) {
                o0.b_2.a(_db);
            }

            @Override
            public void onPostMigrate(q0.b_2 _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(q0.b_2 _db) {
                // The expected description built for each table must equal the one read from the
                // file; otherwise opening fails and both are reported.
                final HashMap<String, o0.c_2.a_2> _columnsCustomRules = new HashMap<String, o0.c_2.a_2>(3);
                _columnsCustomRules.put("id", new o0.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsCustomRules.put("domain", new o0.c_2.a_2("domain", "TEXT", true, 0, null, 1));
                _columnsCustomRules.put("type", new o0.c_2.a_2("type", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysCustomRules = new HashSet(0);
                final HashSet _indicesCustomRules = new HashSet(0);
                final o0.c_2 _infoCustomRules = new o0.c_2("custom_rules", _columnsCustomRules, _foreignKeysCustomRules, _indicesCustomRules);
                final o0.c_2 _existingCustomRules = o0.c_2.a(_db, "custom_rules");
                // Tables are checked in order, and the first mismatch returns without examining
                // later tables.
                if (!_infoCustomRules.equals(_existingCustomRules)) {
                    return new RoomOpenHelper.ValidationResult("custom_rules(com.example.adblocker.data.db.CustomRuleEntity).\n"
                            + " Expected:\n" + _infoCustomRules + "\n"
                            + " Found:\n" + _existingCustomRules, false);
                }
                final HashMap<String, o0.c_2.a_2> _columnsStats = new HashMap<String, o0.c_2.a_2>(7);
                _columnsStats.put("id", new o0.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsStats.put("totalQueries", new o0.c_2.a_2("totalQueries", "INTEGER", true, 0, null, 1));
                _columnsStats.put("totalBlocked", new o0.c_2.a_2("totalBlocked", "INTEGER", true, 0, null, 1));
                _columnsStats.put("todayQueries", new o0.c_2.a_2("todayQueries", "INTEGER", true, 0, null, 1));
                _columnsStats.put("todayBlocked", new o0.c_2.a_2("todayBlocked", "INTEGER", true, 0, null, 1));
                _columnsStats.put("todayAllowed", new o0.c_2.a_2("todayAllowed", "INTEGER", true, 0, null, 1));
                _columnsStats.put("todayDate", new o0.c_2.a_2("todayDate", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysStats = new HashSet(0);
                final HashSet _indicesStats = new HashSet(0);
                final o0.c_2 _infoStats = new o0.c_2("stats", _columnsStats, _foreignKeysStats, _indicesStats);
                final o0.c_2 _existingStats = o0.c_2.a(_db, "stats");
                if (!_infoStats.equals(_existingStats)) {
                    return new RoomOpenHelper.ValidationResult("stats(com.example.adblocker.data.db.StatsEntity).\n"
                            + " Expected:\n" + _infoStats + "\n"
                            + " Found:\n" + _existingStats, false);
                }
                final HashMap<String, o0.c_2.a_2> _columnsBlockedDomains = new HashMap<String, o0.c_2.a_2>(2);
                _columnsBlockedDomains.put("domain", new o0.c_2.a_2("domain", "TEXT", true, 1, null, 1));
                _columnsBlockedDomains.put("count", new o0.c_2.a_2("count", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysBlockedDomains = new HashSet(0);
                final HashSet _indicesBlockedDomains = new HashSet(0);
                final o0.c_2 _infoBlockedDomains = new o0.c_2("blocked_domains", _columnsBlockedDomains, _foreignKeysBlockedDomains, _indicesBlockedDomains);
                final o0.c_2 _existingBlockedDomains = o0.c_2.a(_db, "blocked_domains");
                if (!_infoBlockedDomains.equals(_existingBlockedDomains)) {
                    return new RoomOpenHelper.ValidationResult("blocked_domains(com.example.adblocker.data.db.BlockedDomainEntity).\n"
                            + " Expected:\n" + _infoBlockedDomains + "\n"
                            + " Found:\n" + _existingBlockedDomains, false);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(null, true);
            }
        }, "022b331f1c5b944b17a08e510dca9d52", "19109728f9ad11ec6738f47257d7c1f7");
        final Context _context = config.a;
        j_2.f("context", _context);
        final q0.c_2.b_2 _sqliteConfig = new q0.c_2.b_2(_context, config.b, _openCallback, false, false);
        final q0.c_2 _helper = config.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table here has shadow tables or views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Changes to these three tables are what notify observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "custom_rules","stats","blocked_domains");
    }

    @Override
    public void clearAllTables() {
        // Must not run on the main thread.
        super.assertNotMainThread();
        final q0.b_2 _db = super.getOpenHelper().b0();
        try {
            // The three deletes commit together or not at all.
            super.beginTransaction();
            _db.u("DELETE FROM `custom_rules`");
            _db.u("DELETE FROM `stats`");
            _db.u("DELETE FROM `blocked_domains`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even when a delete failed: forces a full WAL checkpoint and closes its result
            // at once.
            _db.j0("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when l0() is false.
            if (!_db.l0()) {
                _db.u("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CustomRuleDao.class, CustomRuleDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(StatsDao.class, StatsDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends n0.a_2>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations are declared, so both collections stay empty.
        final HashSet<Class<? extends n0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends n0.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<n0.b_2> getAutoMigrations(Map<Class<? extends n0.a_2>, n0.a_2> autoMigrationSpecsMap) {
        final List<n0.b_2> _autoMigrations = new ArrayList<n0.b_2>();
        return _autoMigrations;
    }

    @Override
    public CustomRuleDao customRuleDao() {
        // Created lazily with double-checked locking on this; the volatile field lets the unlocked
        // read return an already built DAO.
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
        // Same lazy, locked creation as customRuleDao.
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
