/*
 * Maps notification DAO calls onto SQL against the `notification` table of the given RoomDatabase.
 * The constructor builds three reusable statements that the write methods share: an insert that
 * skips conflicting rows, a delete matched on serviceId and startTime, and a delete of every row
 * at or before a cutoff time. Blocking writes run in a transaction on the caller's thread. Reads
 * are wrapped in RxJava Maybe/Single sources or passed to CoroutinesRoom.execute, so the SQL runs
 * only when the source is subscribed or the coroutine runs. Every row-reading method looks up the
 * four column indexes by name, then builds one EntityNotification per cursor row, turning SQL NULL
 * text into null.
 */
package com.zenrorio.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.database.models.EntityNotification;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NotificationDao_Impl implements NotificationDao {
    /**
     * Database handle that every statement, transaction and query below goes through.
     */
    private final RoomDatabase __db;
    /**
     * Matches rows on serviceId and startTime only, so channelName and title of the passed entity
     * never affect which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<EntityNotification> __deletionAdapterOfEntityNotification;
    /**
     * Shared by the blocking insertAll and the suspending susInsertAll.
     */
    private final EntityInsertionAdapter<EntityNotification> __insertionAdapterOfEntityNotification;
    /**
     * Compiled once and reused across clearNotifications calls; each use must pair acquire with
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearNotifications;

    public NotificationDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfEntityNotification = new EntityInsertionAdapter<EntityNotification>(roomDatabase) {
            @Override
            public String createQuery() {
                // Column order here fixes bind indexes 1 to 4 in bind below.
                return "INSERT OR IGNORE INTO `notification` (`channelName`,`startTime`,`title`,`serviceId`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, EntityNotification entityNotification) {
                // Nullable text is bound as NULL explicitly, because bindString does not accept a
                // null value.
                if (entityNotification.getChannelName() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, entityNotification.getChannelName());
                }
                // startTime is a primitive long, so it needs no null branch.
                supportSQLiteStatement.bindLong(2, entityNotification.getStartTime());
                if (entityNotification.getTitle() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, entityNotification.getTitle());
                }
                if (entityNotification.getServiceId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, entityNotification.getServiceId());
                }
            }
        };
        this.__deletionAdapterOfEntityNotification = new EntityDeletionOrUpdateAdapter<EntityNotification>(roomDatabase) {
            @Override
            public String createQuery() {
                // Bind index 1 is serviceId and 2 is startTime, matching the order in bind below.
                return "DELETE FROM `notification` WHERE `serviceId` = ? AND `startTime` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, EntityNotification entityNotification) {
                if (entityNotification.getServiceId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, entityNotification.getServiceId());
                }
                supportSQLiteStatement.bindLong(2, entityNotification.getStartTime());
            }
        };
        this.__preparedStmtOfClearNotifications = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Inclusive cutoff: with a bound value of 1000, rows at 1000 and earlier are
                // deleted and a row at 1001 stays.
                return "DELETE FROM notification WHERE startTime <= ?";
            }
        };
    }

    @Override
    public List<Long> insertAll(EntityNotification... entityNotificationArr) {
        // Guards this blocking call from running inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        // One transaction covers the whole array, so if any insert throws, none of the rows are
        // kept.
        this.__db.beginTransaction();
        try {
            // Returns one id per element, in argument order. A row skipped by OR IGNORE gets -1
            // instead of a row id.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfEntityNotification.insertAndReturnIdsList(entityNotificationArr);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            // Commits only if setTransactionSuccessful was reached; otherwise the work rolls back.
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteAll(EntityNotification... entityNotificationArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple sums the rows each delete affected, so an entity with no matching row
            // adds 0. Passing two entities where only one exists returns 1.
            int handleMultiple = this.__deletionAdapterOfEntityNotification.handleMultiple(entityNotificationArr) + 0;
            this.__db.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int clearNotifications(long j) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and handed back in the finally
        // block, so it is reusable even when execution throws.
        SupportSQLiteStatement acquire = this.__preparedStmtOfClearNotifications.acquire();
        acquire.bindLong(1, j);
        this.__db.beginTransaction();
        try {
            // Yields the number of rows deleted, which is 0 when nothing is at or before the
            // cutoff.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearNotifications.release(acquire);
        }
    }

    @Override
    public Maybe<List<EntityNotification>> getAllNotifications() {
        // Acquired when the method is called, not on subscribe. It is released in finalize rather
        // than after call(), because each subscription re-runs call() with the same query object.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM notification", 0);
        return Maybe.fromCallable(new Callable<List<EntityNotification>>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public List<EntityNotification> call() throws Exception {
                // Reads the cursor directly, without copying it and without a cancellation signal.
                Cursor query = DBUtil.query(NotificationDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "channelName");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "startTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "serviceId");
                    // An empty table gives an empty list. Because the list is never null, the
                    // Maybe emits a value rather than just completing.
                    ArrayList<EntityNotification> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        EntityNotification entityNotification = new EntityNotification(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                        arrayList.add(entityNotification);
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public Single<List<EntityNotification>> getFirstNotification() {
        // The subquery finds the earliest startTime, and the outer query returns every row sharing
        // it. With startTimes 50, 50 and 80, two rows at 50 come back. On an empty table the
        // subquery yields NULL, `startTime = NULL` matches nothing, and the result is an empty
        // list.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM notification WHERE startTime = (SELECT startTime FROM notification ORDER BY startTime LIMIT 1)", 0);
        // createSingle runs the callable on each subscription; an empty list is still a success
        // here.
        return RxRoom.createSingle(new Callable<List<EntityNotification>>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public List<EntityNotification> call() throws Exception {
                Cursor query = DBUtil.query(NotificationDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "channelName");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "startTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "serviceId");
                    ArrayList<EntityNotification> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        EntityNotification entityNotification = new EntityNotification(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                        arrayList.add(entityNotification);
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public Single<EntityNotification> getNotification(String str, String str2) {
        // Placeholder 1 is serviceId and placeholder 2 is startTime. The second argument is bound
        // to the first and the first argument to the second, both as text.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM notification WHERE serviceId = ? AND startTime = ? ORDER BY startTime LIMIT 1", 2);
        if (str2 == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str2);
        }
        if (str == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str);
        }
        return RxRoom.createSingle(new Callable<EntityNotification>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public EntityNotification call() throws Exception {
                EntityNotification entityNotification;
                Cursor query = DBUtil.query(NotificationDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "channelName");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "startTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "serviceId");
                    // Only the first row is read, because the query limits the result to one row.
                    if (query.moveToFirst()) {
                        entityNotification = new EntityNotification(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                    } else {
                        entityNotification = null;
                    }
                    if (entityNotification != null) {
                        return entityNotification;
                    }
                    // No matching row makes the Single fail with this exception instead of
                    // emitting null.
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public Single<Integer> isExists(String str, String str2) {
        // EXISTS folds the match into a single row holding 1 or 0.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM notification WHERE serviceId = ? AND startTime = ? LIMIT 1)", 2);
        if (str2 == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str2);
        }
        if (str == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str);
        }
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public Integer call() throws Exception {
                Integer num;
                Cursor query = DBUtil.query(NotificationDao_Impl.this.__db, acquire, false, null);
                try {
                    // EXISTS always produces one row, so the 0 fallback covers only a cursor with
                    // no rows.
                    if (query.moveToFirst()) {
                        num = Integer.valueOf(query.getInt(0));
                    } else {
                        num = 0;
                    }
                    if (num != null) {
                        return num;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public Object susIsExists(String str, String str2, Continuation<? super Integer> continuation) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM notification WHERE serviceId = ? AND startTime = ? LIMIT 1)", 2);
        if (str2 == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str2);
        }
        if (str == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str);
        }
        // Lets the query be aborted when the calling coroutine is cancelled.
        final CancellationSignal createCancellationSignal = DBUtil.createCancellationSignal();
        // false means the read is not wrapped in a transaction. The callable runs once, so the
        // query is released right after the cursor closes instead of in finalize.
        return CoroutinesRoom.execute(this.__db, false, createCancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor query = DBUtil.query(NotificationDao_Impl.this.__db, acquire, false, null);
                try {
                    int i = 0;
                    if (query.moveToFirst()) {
                        i = Integer.valueOf(query.getInt(0));
                    }
                    return i;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object susInsertAll(final EntityNotification entityNotification, Continuation<? super Unit> continuation) {
        // true runs the callable with the database's transaction handling. The inserted row id is
        // discarded, so a duplicate skipped by OR IGNORE is silent to the caller.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                NotificationDao_Impl.this.__db.beginTransaction();
                try {
                    NotificationDao_Impl.this.__insertionAdapterOfEntityNotification.insert(entityNotification);
                    NotificationDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NotificationDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object susDeleteAll(final EntityNotification[] entityNotificationArr, Continuation<? super Integer> continuation) {
        // The count of deleted rows is computed the same way as in deleteAll, inside one
        // transaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                NotificationDao_Impl.this.__db.beginTransaction();
                try {
                    int handleMultiple = NotificationDao_Impl.this.__deletionAdapterOfEntityNotification.handleMultiple(entityNotificationArr) + 0;
                    NotificationDao_Impl.this.__db.setTransactionSuccessful();
                    return Integer.valueOf(handleMultiple);
                } finally {
                    NotificationDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object susGetNotificationsStartTimeBefore(long j, Continuation<? super EntityNotification[]> continuation) {
        // Same inclusive cutoff as clearNotifications, read back in ascending startTime order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM notification WHERE startTime <= ? ORDER BY startTime", 1);
        acquire.bindLong(1, j);
        final CancellationSignal createCancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, createCancellationSignal, new Callable<EntityNotification[]>() {
            @Override
            public EntityNotification[] call() throws Exception {
                Cursor query = DBUtil.query(NotificationDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "channelName");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "startTime");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "serviceId");
                    // The array is sized to the exact row count, and i fills it in cursor order.
                    // No rows gives an empty array.
                    EntityNotification[] entityNotificationArr = new EntityNotification[query.getCount()];
                    int i = 0;
                    while (query.moveToNext()) {
                        entityNotificationArr[i] = new EntityNotification(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                        i++;
                    }
                    return entityNotificationArr;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * No type converters are needed, since every column is text or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
