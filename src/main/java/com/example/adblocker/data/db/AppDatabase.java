/*
 * Room database exposing the stats and custom rule DAOs, with one app-wide instance handed out by
 * Companion.getInstance. The first call builds it while holding a lock on the Companion, and later
 * calls return the stored INSTANCE without locking.
 */
package com.example.adblocker.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import m2.j_2;

public abstract class AppDatabase extends RoomDatabase {
    public abstract StatsDao statsDao();

    public abstract CustomRuleDao customRuleDao();

    public static final Companion Companion;

    /** Companion.getInstance for Kotlin callers, where the nested class hides the field. */
    public static AppDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }
    /**
     * volatile lets the unlocked read in getInstance see a fully built instance set by another
     * thread.
     */
    private static volatile AppDatabase INSTANCE;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AppDatabase getInstance(Context context) {
            j_2.f("context", context);
            final AppDatabase instance = INSTANCE;
            if (instance != null)
                return instance;

            synchronized (this) {
                // The value is read again under the lock, so two threads that both missed the fast
                // path build only one database.
                final AppDatabase instance2 = INSTANCE;
                if (instance2 != null) {
                    return instance2;
                }

                Context applicationContext = context.getApplicationContext();
                j_2.e("getApplicationContext(...)", applicationContext);
                RoomDatabase.Builder builder = Room.databaseBuilder(
                        applicationContext,
                        AppDatabase.class,
                        "adblock_database"
                );
                // If the stored schema version has no migration path, Room drops and recreates the
                // tables, losing their rows.
                builder.fallbackToDestructiveMigration();

                AppDatabase newInstance = (AppDatabase) builder.build();
                INSTANCE = newInstance;

                return newInstance;
            }
        }
    }

    static {
        Companion = new Companion(null);
    }
}
