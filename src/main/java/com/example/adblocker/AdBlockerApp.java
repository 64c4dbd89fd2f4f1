/*
 * Builds the app-wide singletons in onCreate: the AppDatabase first, then the BlocklistRepository,
 * then the StatsRepository from the database's stats DAO. The database must be assigned before
 * that last step.
 */
package com.example.adblocker;

import app.blocklist.BlocklistRepository;
import app.blocklist.StatsRepository;

import android.app.Application;

import com.example.adblocker.data.db.AppDatabase;

import m2.j_2;

public final class AdBlockerApp extends Application {
    public AppDatabase database;

    @Override
    public final void onCreate()
    {
        super.onCreate();
        database = AppDatabase.Companion.getInstance(this);
        BlocklistRepository.Companion.getInstance(this);

        // Initialize stats repository
        StatsRepository.Companion companion = StatsRepository.Companion;
        AppDatabase database = this.database;
        if (database == null)
        {
            j_2.k("database");
            throw null;
        }
        companion.getInstance(database.statsDao());
    }
}
