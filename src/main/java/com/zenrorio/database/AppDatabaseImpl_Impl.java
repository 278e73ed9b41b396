/*
 * Room database implementation over four tables (notification, popular_channels, profile, watch).
 * RoomOpenHelper drives it: it calls createAllTables() on a fresh file, uses onValidateSchema() to
 * compare the file with the expected tables when migrating, and invokes the hooks that forward
 * events to any registered RoomDatabase.Callback list. Each DAO accessor builds its DAO with this
 * database and keeps it in a volatile field. clearAllTables() empties every table in one
 * transaction and then compacts the file. Schema version 12 and the identity hash given to the
 * helper tie a stored file to this schema.
 */
package com.zenrorio.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.zenrorio.database.dao.MelneNiaDao;
import com.zenrorio.database.dao.MelneNiaDao_Impl;
import com.zenrorio.database.dao.NotificationDao;
import com.zenrorio.database.dao.NotificationDao_Impl;
import com.zenrorio.database.dao.PopularChannelsDao;
import com.zenrorio.database.dao.PopularChannelsDao_Impl;
import com.zenrorio.database.dao.ProfileDao;
import com.zenrorio.database.dao.ProfileDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DAO accessors create their instance lazily, once per database object. The tables created in
 * createAllTables() and checked in onValidateSchema() must describe the same schema.
 */
public final class AppDatabaseImpl_Impl extends AppDatabaseImpl {
    /**
     * Volatile so that a thread reading one of these fields outside the lock sees a fully built
     * DAO. Each field stays null until its accessor first runs.
     */
    private volatile NotificationDao notificationDao;
    private volatile PopularChannelsDao popularChannelsDao;
    private volatile ProfileDao profileDao;
    private volatile MelneNiaDao watchDao;

    /**
     * The two empty maps mean no shadow tables and no views are tracked, so only the four named
     * tables report changes.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names every table this database owns. Keep it in step with the CREATE and DROP
        // statements and the checks in onValidateSchema().
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "notification", "popular_channels", "profile", "watch");
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are needed, and a new empty set is returned on each call.
        return new HashSet<>();
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The four deletes run in one transaction, so either every table ends up empty or, if
            // a statement throws, none of them changes. No table declares a foreign key, so the
            // delete order does not matter.
            super.beginTransaction();
            db.execSQL("DELETE FROM `notification`");
            db.execSQL("DELETE FROM `popular_channels`");
            db.execSQL("DELETE FROM `profile`");
            db.execSQL("DELETE FROM `watch`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even after a failure, and without setTransactionSuccessful() it rolls the
            // deletes back.
            super.endTransaction();
            // A full WAL checkpoint copies the committed deletes into the main file, so the VACUUM
            // below can reclaim their space.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open on this connection.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Delegate(12) sets schema version 12. The first hash string after the delegate must equal the
     * one inserted into room_master_table, because RoomOpenHelper compares the two on open to
     * detect a schema change made without a version bump.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // A table or column changed in createAllTables() without the same change in
        // onValidateSchema() makes onValidateSchema() report a mismatch.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The composite key (serviceId, startTime) allows one row per service per start
                // time, so inserting a duplicate pair conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`channelName` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `title` TEXT NOT NULL, `serviceId` TEXT NOT NULL, PRIMARY KEY(`serviceId`, `startTime`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `popular_channels` (`channelId` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
                // onValidateSchema() expects this index, so removing it here makes validation fail.
                db.execSQL("CREATE INDEX IF NOT EXISTS `popular_channel_id_ind` ON `popular_channels` (`channelId`)");
                // Only dreid is NOT NULL. pin and is_pin_on may hold null, which
                // onValidateSchema() mirrors with a false not-null flag.
                db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`dreid` TEXT NOT NULL, `pin` TEXT, `is_pin_on` INTEGER, PRIMARY KEY(`dreid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `watch` (`domain_code` TEXT NOT NULL, `film_id` TEXT NOT NULL, `progress_in_seconds` INTEGER NOT NULL, PRIMARY KEY(`domain_code`, `film_id`))");
                // room_master_table holds the identity hash, and INSERT OR REPLACE on the same id
                // keeps it to a single row when creation repeats.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '33f77f71566fe9b972143422018c6326')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Every table created in createAllTables() needs a matching drop here, or it survives a
                // drop-all.
                db.execSQL("DROP TABLE IF EXISTS `notification`");
                db.execSQL("DROP TABLE IF EXISTS `popular_channels`");
                db.execSQL("DROP TABLE IF EXISTS `profile`");
                db.execSQL("DROP TABLE IF EXISTS `watch`");
                // After the tables are gone, registered callbacks are told of the destructive
                // migration in list order. A null or empty list skips this step.
                List callbacks = AppDatabaseImpl_Impl.this.mCallbacks;
                if (callbacks != null) {
                    Iterator it = callbacks.iterator();
                    if (!it.hasNext()) {
                        return;
                    }
                    do {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
                    } while (it.hasNext());
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // RoomOpenHelper calls this after createAllTables(), so callbacks notified here
                // already see the full schema.
                List callbacks = AppDatabaseImpl_Impl.this.mCallbacks;
                if (callbacks != null) {
                    Iterator it = callbacks.iterator();
                    if (!it.hasNext()) {
                        return;
                    }
                    do {
                        ((RoomDatabase.Callback) it.next()).onCreate(db);
                    } while (it.hasNext());
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and invalidation tracking is set up before user callbacks
                // run, so a callback that queries through this database finds both ready.
                AppDatabaseImpl_Impl.this.mDatabase = db;
                AppDatabaseImpl_Impl.this.internalInitInvalidationTracker(db);
                List callbacks = AppDatabaseImpl_Impl.this.mCallbacks;
                if (callbacks != null) {
                    Iterator it = callbacks.iterator();
                    if (!it.hasNext()) {
                        return;
                    }
                    do {
                        ((RoomDatabase.Callback) it.next()).onOpen(db);
                    } while (it.hasNext());
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Clears Room's FTS sync triggers before migrations alter tables. The schema here
                // declares no FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The Column arguments are name, SQL type, not-null flag and position in the
                // primary key, where 0 means the column is not in the key. For example, PRIMARY
                // KEY(`serviceId`, `startTime`) gives serviceId 1 and startTime 2, so reordering
                // that key in CREATE TABLE without swapping these numbers fails validation.
                HashMap notificationColumns = new HashMap(4);
                notificationColumns.put("channelName", new TableInfo.Column("channelName", "TEXT", true, 0, null, 1));
                notificationColumns.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 2, null, 1));
                notificationColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                notificationColumns.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
                HashSet notificationForeignKeys = new HashSet(0);
                HashSet notificationIndices = new HashSet(0);
                TableInfo notificationTableInfo = new TableInfo("notification", notificationColumns, notificationForeignKeys, notificationIndices);
                // TableInfo.read reads the table's actual columns, keys and indices from the open
                // file, and equals compares them with the expected description.
                TableInfo notificationFound = TableInfo.read(db, "notification");
                // Checking stops at the first table that differs, so the message names only that
                // table, with its expected and found descriptions.
                if (!notificationTableInfo.equals(notificationFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "notification(com.zenrorio.database.models.EntityNotification).\n Expected:\n" + notificationTableInfo + "\n Found:\n" + notificationFound);
                }
                HashMap popularChannelsColumns = new HashMap(2);
                popularChannelsColumns.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1, null, 1));
                popularChannelsColumns.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                HashSet popularChannelsForeignKeys = new HashSet(0);
                HashSet popularChannelsIndices = new HashSet(1);
                // The index is non-unique (false) and covers channelId in ascending order,
                // matching the CREATE INDEX statement, which has no UNIQUE.
                popularChannelsIndices.add(new TableInfo.Index("popular_channel_id_ind", false, Arrays.asList(new String[]{"channelId"}), Arrays.asList(new String[]{"ASC"})));
                TableInfo popularChannelsTableInfo = new TableInfo("popular_channels", popularChannelsColumns, popularChannelsForeignKeys, popularChannelsIndices);
                TableInfo popularChannelsFound = TableInfo.read(db, "popular_channels");
                if (!popularChannelsTableInfo.equals(popularChannelsFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "popular_channels(com.zenrorio.database.models.EntityPopularChannels).\n Expected:\n" + popularChannelsTableInfo + "\n Found:\n" + popularChannelsFound);
                }
                HashMap profileColumns = new HashMap(3);
                profileColumns.put("dreid", new TableInfo.Column("dreid", "TEXT", true, 1, null, 1));
                profileColumns.put("pin", new TableInfo.Column("pin", "TEXT", false, 0, null, 1));
                profileColumns.put("is_pin_on", new TableInfo.Column("is_pin_on", "INTEGER", false, 0, null, 1));
                HashSet profileForeignKeys = new HashSet(0);
                HashSet profileIndices = new HashSet(0);
                TableInfo profileTableInfo = new TableInfo("profile", profileColumns, profileForeignKeys, profileIndices);
                TableInfo profileFound = TableInfo.read(db, "profile");
                if (!profileTableInfo.equals(profileFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "profile(com.zenrorio.database.models.EntityProfile).\n Expected:\n" + profileTableInfo + "\n Found:\n" + profileFound);
                }
                HashMap melneNiaColumns = new HashMap(3);
                melneNiaColumns.put("domain_code", new TableInfo.Column("domain_code", "TEXT", true, 1, null, 1));
                melneNiaColumns.put("film_id", new TableInfo.Column("film_id", "TEXT", true, 2, null, 1));
                melneNiaColumns.put("progress_in_seconds", new TableInfo.Column("progress_in_seconds", "INTEGER", true, 0, null, 1));
                // The watch table has no foreign keys or indices, so both sets are empty.
                TableInfo melneNiaTableInfo = new TableInfo("watch", melneNiaColumns, new HashSet(0), new HashSet(0));
                TableInfo melneNiaFound = TableInfo.read(db, "watch");
                if (!melneNiaTableInfo.equals(melneNiaFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "watch(com.zenrorio.database.models.EntityMelneNia).\n Expected:\n" + melneNiaTableInfo + "\n Found:\n" + melneNiaFound);
                }
                // Reached only when all four tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "33f77f71566fe9b972143422018c6326", "f662603995ed2433372752847ca6d784");
        // The helper factory from the configuration builds the actual open helper with the
        // database name and this callback, so RoomOpenHelper receives the create, upgrade and open
        // events.
        SupportSQLiteOpenHelper.Configuration builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelperCallback).build();
        return configuration.sqliteOpenHelperFactory.create(builder);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // There are no auto-migrations, so upgrades depend on migrations supplied through the
        // configuration.
        return new ArrayList<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO type is registered with its converter list (all empty). A new DAO needs an entry here too.
        HashMap<Class<?>, List<Class<?>>> daoConverters = new HashMap<>();
        daoConverters.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
        daoConverters.put(PopularChannelsDao.class, PopularChannelsDao_Impl.getRequiredConverters());
        daoConverters.put(ProfileDao.class, ProfileDao_Impl.getRequiredConverters());
        daoConverters.put(MelneNiaDao.class, MelneNiaDao_Impl.getRequiredConverters());
        return daoConverters;
    }

    @Override
    public MelneNiaDao melneNiaDao() {
        MelneNiaDao watchDao2;
        // Fast path without locking once the DAO exists.
        if (this.watchDao != null) {
            return this.watchDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads that both pass the first check still
            // build only one instance.
            if (this.watchDao == null) {
                this.watchDao = new MelneNiaDao_Impl(this);
            }
            // Read into a local inside the lock, so the return uses the value this thread saw
            // there.
            watchDao2 = this.watchDao;
        }
        return watchDao2;
    }

    @Override
    public NotificationDao notificationDao() {
        NotificationDao notificationDao2;
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new NotificationDao_Impl(this);
            }
            notificationDao2 = this.notificationDao;
        }
        return notificationDao2;
    }

    @Override
    public PopularChannelsDao popularChannelsDao() {
        PopularChannelsDao popularChannelDao;
        if (this.popularChannelsDao != null) {
            return this.popularChannelsDao;
        }
        synchronized (this) {
            if (this.popularChannelsDao == null) {
                this.popularChannelsDao = new PopularChannelsDao_Impl(this);
            }
            popularChannelDao = this.popularChannelsDao;
        }
        return popularChannelDao;
    }

    @Override
    public ProfileDao profileDao() {
        ProfileDao profileDao2;
        if (this.profileDao != null) {
            return this.profileDao;
        }
        synchronized (this) {
            if (this.profileDao == null) {
                this.profileDao = new ProfileDao_Impl(this);
            }
            profileDao2 = this.profileDao;
        }
        return profileDao2;
    }
}
