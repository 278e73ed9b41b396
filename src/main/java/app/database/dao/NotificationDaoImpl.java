/*
 * Implements the notification queries on a Room database. The constructor prepares an insert
 * statement, a delete-by-key statement and a reusable delete-by-age statement. Each write runs
 * inside a transaction that is marked successful only after its statement finishes, so an
 * exception rolls it back in endTransaction. Methods that take a Continuation are Kotlin suspend
 * functions run through CoroutinesRoom, while deleteOlderThan and delete run on the caller's
 * thread. Reads acquire a RoomSQLiteQuery and release it once the cursor is closed.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.database.models.EntityNotification;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NotificationDaoImpl implements NotificationDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertionAdapter;
   private final EntityDeletionOrUpdateAdapter deletionAdapter;
   private final SharedSQLiteStatement deleteOlderStatement;

   public NotificationDaoImpl(RoomDatabase database) {
      this.database = database;
      insertionAdapter = new EntityInsertionAdapter(database) {
         @Override
         protected String createQuery() {
            // OR IGNORE turns an insert that violates a uniqueness constraint into a silent no-op,
            // so inserting the same notification twice keeps the first copy and raises no error.
            return "INSERT OR IGNORE INTO `notification` (`channelName`,`startTime`,`title`,`serviceId`) VALUES (?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (EntityNotification)entity);
         }

         // Binding order must match the column list in the insert SQL: channelName, startTime,
         // title and serviceId go to placeholders 1 to 4.
         protected void bind(SupportSQLiteStatement statement, EntityNotification value) {
            statement.bindString(1, value.getChannelName());
            statement.bindLong(2, value.getStartTime());
            statement.bindString(3, value.getTitle());
            statement.bindString(4, value.getServiceId());
         }
      };
      deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         protected String createQuery() {
            // Rows are matched by serviceId plus startTime only, so two entities with the same
            // pair but different channelName or title delete the same row.
            return "DELETE FROM `notification` WHERE `serviceId` = ? AND `startTime` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (EntityNotification)entity);
         }

         // Placeholder 1 takes serviceId and placeholder 2 takes startTime, matching the order of
         // the WHERE clause.
         protected void bind(SupportSQLiteStatement statement, EntityNotification value) {
            statement.bindString(1, value.getServiceId());
            statement.bindLong(2, value.getStartTime());
         }
      };
      deleteOlderStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // The bound time is inclusive: with 1000 bound, a row whose startTime is exactly 1000
            // is removed as well.
            return "DELETE FROM notification WHERE startTime <= ?";
         }
      };
   }

   public static List emptyList() {
      return Collections.emptyList();
   }

   @Override
   public Object insert(final EntityNotification notification, Continuation continuation) {
      // true tells CoroutinesRoom that this work writes, and the callable then wraps the insert in
      // its own begin/end transaction pair.
      return CoroutinesRoom.execute(database, true,
         new Callable() {
            @Override
            public Unit call() {
               database.beginTransaction();

               Unit result;
               try {
                  insertionAdapter.insert(notification);
                  database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  database.endTransaction();
               }

               return result;
            }
         },
         continuation
      );
   }

   @Override
   public Object deleteAll(final EntityNotification[] notifications, Continuation continuation) {
      return CoroutinesRoom.execute(database, true,
         new Callable() {
            @Override
            public Integer call() {
               database.beginTransaction();

               Integer result;
               try {
                  // handleMultiple runs the keyed delete once per array element and sums the
                  // affected rows. An entity with no matching row adds 0, so deleting three
                  // entities of which one is absent yields 2.
                  int _total = deletionAdapter.handleMultiple(notifications);
                  database.setTransactionSuccessful();
                  result = _total;
               } finally {
                  database.endTransaction();
               }

               return result;
            }
         },
         continuation
      );
   }

   @Override
   public int deleteOlderThan(long deleteBefore) {
      // This method blocks the caller's thread, so Room rejects it if it is called from inside a
      // suspending transaction.
      database.assertNotSuspendingTransaction();
      // acquire hands out the shared compiled statement and release below returns it, so the SQL
      // is compiled once and reused. The release sits in the outer finally so the statement is
      // returned even if the delete throws.
      SupportSQLiteStatement _stmt = deleteOlderStatement.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, deleteBefore);

      int deleted;
      try {
         database.beginTransaction();

         try {
            // executeUpdateDelete returns the number of rows removed, and that count becomes the
            // method's result.
            deleted = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      } finally {
         deleteOlderStatement.release(_stmt);
      }

      return deleted;
   }

   @Override
   public Object getNotificationsBefore(long time, Continuation continuation) {
      // Rows come back oldest first by startTime, with the bound time inclusive. The query is
      // bound here but executes only when the callable runs.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notification WHERE startTime <= ? ORDER BY startTime", 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, time);
      // The signal lets CoroutinesRoom cancel the running query when the calling coroutine is
      // cancelled.
      CancellationSignal signal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(database, false, signal,
         new Callable() {
            @Override
            public EntityNotification[] call() {
               Cursor _cursor = DBUtil.query(database, _statement, false, null);

               EntityNotification[] notifications;
               try {
                  int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
                  int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                  int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                  int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                  // The array is sized from the row count up front, so each row fills the next
                  // slot and no resizing is needed. An empty result gives a zero-length array, not
                  // null.
                  EntityNotification[] _result = new EntityNotification[_cursor.getCount()];
                  int _index = 0;

                  while (_cursor.moveToNext()) {
                     EntityNotification _item;
                     String _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                     long _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                     String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                     String _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                     _item = new EntityNotification(_tmpChannelName, _tmpStartTime, _tmpTitle, _tmpServiceId);
                     _result[_index] = _item;
                     ++_index;
                  }

                  notifications = _result;
               } finally {
                  // Closing the cursor and releasing the query in finally returns the pooled
                  // RoomSQLiteQuery even when a column lookup throws.
                  _cursor.close();
                  _statement.release();
               }

               return notifications;
            }
         },
         continuation
      );
   }

   @Override
   public int delete(EntityNotification... notifications) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      int deleted;
      try {
         // This uses the same delete-by-key adapter as deleteAll but blocks the caller. The result
         // is the total number of rows removed across all varargs, and a call with no arguments
         // returns 0.
         deleted = this.deletionAdapter.handleMultiple(notifications);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return deleted;
   }

   @Override
   public Object exists(String startTime, String serviceId, Continuation continuation) {
      // Note the parameter order: serviceId binds to placeholder 1 and startTime to placeholder 2,
      // the reverse of the method signature. The EXISTS wrapper yields one row holding 1 when a
      // match exists and 0 otherwise.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM notification WHERE serviceId = ? AND startTime = ? LIMIT 1)", 2);
      int _argIndex = 1;
      _statement.bindString(_argIndex, serviceId);
      _argIndex = 2;
      _statement.bindString(_argIndex, startTime);
      CancellationSignal signal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(database, false, signal,
         new Callable() {
            @Override
            public Integer call() {
               Cursor _cursor = DBUtil.query(database, _statement, false, null);

               Integer result;
               try {
                  if (_cursor.moveToFirst()) {
                     result = _cursor.getInt(0);
                  } else {
                     // EXISTS yields a row in SQL, so this branch only covers a cursor with no
                     // rows, and it keeps the result at 0 instead of null.
                     result = 0;
                  }
               } finally {
                  _cursor.close();
                  _statement.release();
               }

               return result;
            }
         },
         continuation
      );
   }
}
