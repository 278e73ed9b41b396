package com.zenrorio.database;

import app.database.dao.NotificationDao;
import app.database.dao.NotificationDaoImpl;
import app.database.dao.PopularChannelDao;
import app.database.dao.PopularChannelDaoImpl;
import app.database.dao.ProfileDao;
import app.database.dao.ProfileDaoImpl;
import app.database.dao.WatchDao;
import app.database.dao.WatchDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import p1.u_2;

/**
 * DAO accessors create their instance lazily, once per database object. The tables created in a()
 * and checked in g() must describe the same schema.
 */
public final class AppDatabaseImpl_Impl extends AppDatabaseImpl {
    /**
     * Volatile so a DAO built under the lock is fully visible to the lock-free read at the top of
     * each accessor.
     */
    private volatile NotificationDao notificationDao;
    private volatile PopularChannelDao popularChannelsDao;
    private volatile ProfileDao profileDao;
    private volatile WatchDao watchDao;

    @Override
    protected androidx.room.InvalidationTracker v() {
        // Names every table this database owns. Keep it in step with the CREATE and DROP
        // statements and the checks in g().
        return new androidx.room.InvalidationTracker(this, new HashMap(0), new HashMap(0), new String[]{"notification", "popular_channels", "profile", "watch"});
    }

    @Override
    public Set E() {
        return new HashSet();
    }

    @Override
    protected t1.h_2 w(p1.h_2 configuration) {
        // A table or column changed in a() without the same change in g() makes g() report a
        // mismatch.
        u_2 openHelperCallback = new u_2(configuration, new u_2.b_2(12) {
            @Override
            public void a(t1.g_2 db) {
                // Keyed by (serviceId, startTime), so a service holds at most one row per start
                // time. A duplicate pair violates the key.
                inapp.serialization.C("CREATE TABLE IF NOT EXISTS `notification` (`channelName` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `title` TEXT NOT NULL, `serviceId` TEXT NOT NULL, PRIMARY KEY(`serviceId`, `startTime`))");
                inapp.serialization.C("CREATE TABLE IF NOT EXISTS `popular_channels` (`channelId` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
                // g() expects this index, so removing it here makes validation fail.
                inapp.serialization.C("CREATE INDEX IF NOT EXISTS `popular_channel_id_ind` ON `popular_channels` (`channelId`)");
                // Only dreid is required. pin and is_pin_on may be null.
                inapp.serialization.C("CREATE TABLE IF NOT EXISTS `profile` (`dreid` TEXT NOT NULL, `pin` TEXT, `is_pin_on` INTEGER, PRIMARY KEY(`dreid`))");
                inapp.serialization.C("CREATE TABLE IF NOT EXISTS `watch` (`domain_code` TEXT NOT NULL, `film_id` TEXT NOT NULL, `progress_in_seconds` INTEGER NOT NULL, PRIMARY KEY(`domain_code`, `film_id`))");
                inapp.serialization.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash. The same string is passed as the first hash
                // argument after this callback, and both must change together.
                inapp.serialization.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '33f77f71566fe9b972143422018c6326')");
            }

            @Override
            public void b(t1.g_2 db) {
                // Every table created in a() needs a matching drop here, or it survives a
                // drop-all.
                inapp.serialization.C("DROP TABLE IF EXISTS `notification`");
                inapp.serialization.C("DROP TABLE IF EXISTS `popular_channels`");
                inapp.serialization.C("DROP TABLE IF EXISTS `profile`");
                inapp.serialization.C("DROP TABLE IF EXISTS `watch`");
                List callbacks = AppDatabaseImpl_Impl.this.i;
                if (callbacks != null) {
                    Iterator it = callbacks.iterator();
                    if (!it.hasNext()) {
                        return;
                    }
                    android.support.v4.media.session.b_2.a(it.next());
                    throw null;
                }
            }

            @Override
            public void c(t1.g_2 db) {
                List callbacks = AppDatabaseImpl_Impl.this.i;
                if (callbacks != null) {
                    Iterator it = callbacks.iterator();
                    if (!it.hasNext()) {
                        return;
                    }
                    android.support.v4.media.session.b_2.a(it.next());
                    throw null;
                }
            }

            @Override
            public void d(t1.g_2 db) {
                AppDatabaseImpl_Impl.this.b = db;
                AppDatabaseImpl_Impl.this.L(db);
                List callbacks = AppDatabaseImpl_Impl.this.i;
                if (callbacks != null) {
                    Iterator it = callbacks.iterator();
                    if (!it.hasNext()) {
                        return;
                    }
                    android.support.v4.media.session.b_2.a(it.next());
                    throw null;
                }
            }

            @Override
            public void e(t1.g_2 db) {
            }

            @Override
            public void f(t1.g_2 db) {
                r1.b_2.b(db);
            }

            // Checks each table in turn against what db actually holds. The first mismatch returns
            // false with the expected and found descriptions, and later tables are not checked.
            @Override
            public u_2.c_2 g(t1.g_2 db) {
                HashMap notificationColumns = new HashMap(4);
                // The fourth argument is the column's place in the primary key, 0 if outside it.
                // Here serviceId is 1 and startTime is 2, matching PRIMARY KEY(serviceId,
                // startTime).
                notificationColumns.put("channelName", new r1.e_2.a_2("channelName", "TEXT", true, 0, null, 1));
                notificationColumns.put("startTime", new r1.e_2.a_2("startTime", "INTEGER", true, 2, null, 1));
                notificationColumns.put("title", new r1.e_2.a_2("title", "TEXT", true, 0, null, 1));
                notificationColumns.put("serviceId", new r1.e_2.a_2("serviceId", "TEXT", true, 1, null, 1));
                HashSet notificationForeignKeys = new HashSet(0);
                HashSet notificationIndices = new HashSet(0);
                r1.e_2 notificationTableInfo = new r1.e_2("notification", notificationColumns, notificationForeignKeys, notificationIndices);
                r1.e_2 notificationFound = r1.e_2.a(db, "notification");
                if (!notificationTableInfo.equals(notificationFound)) {
                    return new u_2.c_2(false, "notification(com.zenrorio.database.models.EntityNotification).\n Expected:\n" + notificationTableInfo + "\n Found:\n" + notificationFound);
                }
                HashMap popularChannelsColumns = new HashMap(2);
                popularChannelsColumns.put("channelId", new r1.e_2.a_2("channelId", "INTEGER", true, 1, null, 1));
                popularChannelsColumns.put("count", new r1.e_2.a_2("count", "INTEGER", true, 0, null, 1));
                HashSet popularChannelsForeignKeys = new HashSet(0);
                HashSet popularChannelsIndices = new HashSet(1);
                // Must match the CREATE INDEX above: name, non-unique, channelId ascending.
                popularChannelsIndices.add(new r1.e_2.e_3("popular_channel_id_ind", false, Arrays.asList(new String[]{"channelId"}), Arrays.asList(new String[]{"ASC"})));
                r1.e_2 popularChannelsTableInfo = new r1.e_2("popular_channels", popularChannelsColumns, popularChannelsForeignKeys, popularChannelsIndices);
                r1.e_2 popularChannelsFound = r1.e_2.a(db, "popular_channels");
                if (!popularChannelsTableInfo.equals(popularChannelsFound)) {
                    return new u_2.c_2(false, "popular_channels(com.zenrorio.database.models.EntityPopularChannels).\n Expected:\n" + popularChannelsTableInfo + "\n Found:\n" + popularChannelsFound);
                }
                HashMap profileColumns = new HashMap(3);
                profileColumns.put("dreid", new r1.e_2.a_2("dreid", "TEXT", true, 1, null, 1));
                // pin and is_pin_on pass false as the third argument, matching their nullable
                // columns. Making either NOT NULL requires changing both places.
                profileColumns.put("pin", new r1.e_2.a_2("pin", "TEXT", false, 0, null, 1));
                profileColumns.put("is_pin_on", new r1.e_2.a_2("is_pin_on", "INTEGER", false, 0, null, 1));
                HashSet profileForeignKeys = new HashSet(0);
                HashSet profileIndices = new HashSet(0);
                r1.e_2 profileTableInfo = new r1.e_2("profile", profileColumns, profileForeignKeys, profileIndices);
                r1.e_2 profileFound = r1.e_2.a(db, "profile");
                if (!profileTableInfo.equals(profileFound)) {
                    return new u_2.c_2(false, "profile(com.zenrorio.database.models.EntityProfile).\n Expected:\n" + profileTableInfo + "\n Found:\n" + profileFound);
                }
                HashMap melneNiaColumns = new HashMap(3);
                // domain_code is key position 1 and film_id position 2, matching PRIMARY
                // KEY(domain_code, film_id).
                melneNiaColumns.put("domain_code", new r1.e_2.a_2("domain_code", "TEXT", true, 1, null, 1));
                melneNiaColumns.put("film_id", new r1.e_2.a_2("film_id", "TEXT", true, 2, null, 1));
                melneNiaColumns.put("progress_in_seconds", new r1.e_2.a_2("progress_in_seconds", "INTEGER", true, 0, null, 1));
                r1.e_2 melneNiaTableInfo = new r1.e_2("watch", melneNiaColumns, new HashSet(0), new HashSet(0));
                r1.e_2 melneNiaFound = r1.e_2.a(db, "watch");
                if (!melneNiaTableInfo.equals(melneNiaFound)) {
                    return new u_2.c_2(false, "watch(com.zenrorio.database.models.EntityMelneNia).\n Expected:\n" + melneNiaTableInfo + "\n Found:\n" + melneNiaFound);
                }
                return new u_2.c_2(true, null);
            }
        }, "33f77f71566fe9b972143422018c6326", "f662603995ed2433372752847ca6d784");
        t1.h_2.b_2 builder = t1.h_2.b_2.a(configuration.a).c(configuration.b).b(openHelperCallback).a();
        return configuration.c.a(builder);
    }

    @Override
    public List y(Map map) {
        return new ArrayList();
    }

    @Override
    protected Map F() {
        // Each DAO type is registered with an empty list. A new DAO needs an entry here too.
        HashMap daoConverters = new HashMap();
        daoConverters.put(NotificationDao.class, NotificationDaoImpl.emptyList());
        daoConverters.put(PopularChannelDao.class, PopularChannelDaoImpl.emptyList());
        daoConverters.put(ProfileDao.class, ProfileDaoImpl.emptyList());
        daoConverters.put(WatchDao.class, WatchDaoImpl.emptyList());
        return daoConverters;
    }

    @Override
    public WatchDao melneNiaDao() {
        WatchDao watchDao2;
        // Double-checked locking. The unlocked read covers the common case, and the recheck under
        // the lock ensures only one instance is ever assigned.
        if (this.watchDao != null) {
            return this.watchDao;
        }
        synchronized (this) {
            if (this.watchDao == null) {
                this.watchDao = new WatchDaoImpl(this);
            }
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
                this.notificationDao = new NotificationDaoImpl(this);
            }
            notificationDao2 = this.notificationDao;
        }
        return notificationDao2;
    }

    @Override
    public PopularChannelDao progressDao() {
        PopularChannelDao popularChannelDao;
        if (this.popularChannelsDao != null) {
            return this.popularChannelsDao;
        }
        synchronized (this) {
            if (this.popularChannelsDao == null) {
                this.popularChannelsDao = new PopularChannelDaoImpl(this);
            }
            popularChannelDao = this.popularChannelsDao;
        }
        return popularChannelDao;
    }

    @Override
    public ProfileDao profilePinDao() {
        ProfileDao profileDao2;
        if (this.profileDao != null) {
            return this.profileDao;
        }
        synchronized (this) {
            if (this.profileDao == null) {
                this.profileDao = new ProfileDaoImpl(this);
            }
            profileDao2 = this.profileDao;
        }
        return profileDao2;
    }
}
