/*
 * Reads and writes per-channel counters in the `popular_channels` table of the given RoomDatabase.
 * All writes go through one insertion adapter whose INSERT OR REPLACE overwrites a conflicting row
 * instead of failing, so writing a channel again replaces its stored count. Both blocking insert
 * methods wrap that adapter in a transaction. Reads come two ways: a single-row lookup exposed as
 * an RxJava Single that fails when nothing matches, and a suspending query for the highest counts
 * run through CoroutinesRoom.
 */
package com.zenrorio.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.database.models.EntityPopularChannels;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class PopularChannelsDao_Impl implements PopularChannelsDao {
    private final RoomDatabase __db;
    /**
     * Holds the one insert statement that both insert and insertAll use.
     */
    private final EntityInsertionAdapter<EntityPopularChannels> __insertionAdapterOfEntityPopularChannels;

    public PopularChannelsDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfEntityPopularChannels = new EntityInsertionAdapter<EntityPopularChannels>(roomDatabase) {
            @Override
            public String createQuery() {
                // On a key conflict, REPLACE removes the existing row and inserts the new one, so
                // the returned id always refers to a row now present.
                return "INSERT OR REPLACE INTO `popular_channels` (`channelId`,`count`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, EntityPopularChannels entityPopularChannels) {
                // Both fields are bound as longs, so no NULL case arises.
                supportSQLiteStatement.bindLong(1, entityPopularChannels.getChannelId());
                supportSQLiteStatement.bindLong(2, entityPopularChannels.getCount());
            }
        };
    }

    @Override
    public long insert(EntityPopularChannels entityPopularChannels) {
        // Guards this blocking call from running inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Yields the row id of the inserted or replacing row.
            long insertAndReturnId = this.__insertionAdapterOfEntityPopularChannels.insertAndReturnId(entityPopularChannels);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<Long> insertAll(EntityPopularChannels... entityPopularChannelsArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // One transaction for the whole array; ids come back in argument order, and a failure
            // partway through keeps none of the rows.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfEntityPopularChannels.insertAndReturnIdsList(entityPopularChannelsArr);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Single<EntityPopularChannels> getPopularWithId(String str) {
        // The query is acquired eagerly and released in finalize, because each subscription
        // re-runs call(). With no ORDER BY, LIMIT 1 returns whichever matching row SQLite yields
        // first.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM popular_channels where channelId = ? LIMIT 1", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        return RxRoom.createSingle(new Callable<EntityPopularChannels>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public EntityPopularChannels call() throws Exception {
                EntityPopularChannels entityPopularChannels;
                Cursor query = DBUtil.query(PopularChannelsDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "channelId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "count");
                    // An empty cursor makes the Single fail with EmptyResultSetException instead
                    // of emitting null.
                    if (query.moveToFirst()) {
                        entityPopularChannels = new EntityPopularChannels(query.getInt(columnIndexOrThrow), query.getInt(columnIndexOrThrow2));
                    } else {
                        entityPopularChannels = null;
                    }
                    if (entityPopularChannels != null) {
                        return entityPopularChannels;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public Object getAllPopulars(Continuation<? super List<EntityPopularChannels>> continuation) {
        // Returns at most 15 rows, highest count first. With 20 stored channels only the top 15
        // come back, and the order among equal counts is not fixed.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM popular_channels ORDER BY count DESC LIMIT 15", 0);
        final CancellationSignal createCancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction. The signal lets the query be aborted if the coroutine is
        // cancelled.
        return CoroutinesRoom.execute(this.__db, false, createCancellationSignal, new Callable<List<EntityPopularChannels>>() {
            @Override
            public List<EntityPopularChannels> call() throws Exception {
                Cursor query = DBUtil.query(PopularChannelsDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "channelId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "count");
                    ArrayList<EntityPopularChannels> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new EntityPopularChannels(query.getInt(columnIndexOrThrow), query.getInt(columnIndexOrThrow2)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    // The callable runs once, so the query is released right after the cursor
                    // closes.
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * No type converters are needed, since both columns are plain integers.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
