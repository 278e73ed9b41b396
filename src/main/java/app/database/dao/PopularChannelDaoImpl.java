/*
 * Stores and reads channel popularity counts in a Room database through three calling styles. The
 * top list is a Kotlin suspend function, the single-channel lookup is an RxJava Single, and insert
 * blocks the caller's thread. Writes go through the insertion adapter built in the constructor,
 * which replaces a conflicting row. Every read maps the channelId and count columns into
 * EntityPopularChannels.
 */
package app.database.dao;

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

public final class PopularChannelDaoImpl implements PopularChannelDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertionAdapter;

   public PopularChannelDaoImpl(RoomDatabase database) {
      this.database = database;
      insertionAdapter = new EntityInsertionAdapter(database) {
         @Override
         protected String createQuery() {
            // OR REPLACE means a second insert for a conflicting row overwrites the old row,
            // including its count, instead of failing.
            return "INSERT OR REPLACE INTO `popular_channels` (`channelId`,`count`) VALUES (?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (EntityPopularChannels)entity);
         }

         protected void bind(SupportSQLiteStatement statement, EntityPopularChannels value) {
            // Both fields are ints and are widened to long because SQLite integer binding takes a
            // long.
            statement.bindLong(1, (long)value.getChannelId());
            statement.bindLong(2, (long)value.getCount());
         }
      };
   }

   public static List emptyList() {
      return Collections.emptyList();
   }

   @Override
   public Object getPopularChannels(Continuation continuation) {
      // Results are ordered by highest count first and capped at 15 rows; rows with equal counts
      // come back in no defined order.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM popular_channels ORDER BY count DESC LIMIT 15", 0);
      CancellationSignal signal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(database, false, signal,
         new Callable() {
            @Override
            public List call() {
               Cursor _cursor = DBUtil.query(database, _statement, false, null);

               List channels;
               try {
                  int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
                  int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                  // The list is sized from the row count, so it holds at most 15 elements, and no
                  // rows give an empty list.
                  List _result = new ArrayList(_cursor.getCount());

                  while (_cursor.moveToNext()) {
                     int _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
                     int _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                     EntityPopularChannels _item = new EntityPopularChannels(_tmpChannelId, _tmpCount);
                     _result.add(_item);
                  }

                  channels = _result;
               } finally {
                  _cursor.close();
                  _statement.release();
               }

               return channels;
            }
         },
         continuation
      );
   }

   @Override
   public Single getChannel(String channelId) {
      // The query is bound once here and reused by the callable each time it runs.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM popular_channels where channelId = ? LIMIT 1", 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, channelId);
      return RxRoom.createSingle(
         new Callable() {
            // The shared query is released only when the callable is finalized, not after each
            // call. RxRoom may invoke call again for each new subscription, and the bound query
            // must still be valid then.
            @Override
            protected void finalize() {
               _statement.release();
            }

            @Override
            public EntityPopularChannels call() {
               Cursor _cursor = DBUtil.query(database, _statement, false, null);

               EntityPopularChannels channel;
               try {
                  int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
                  int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                  EntityPopularChannels _result = null;
                  // Because of LIMIT 1 there is at most one row, and moveToFirst returns false
                  // when the channel is absent, leaving _result null.
                  if (_cursor.moveToFirst()) {
                     int _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
                     int _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                     EntityPopularChannels _tmpResult = new EntityPopularChannels(_tmpChannelId, _tmpCount);
                     _result = _tmpResult;
                  }

                  if (_result != null) {
                     channel = _result;
                  } else {
                     // A Single cannot emit null, so an absent channel becomes an
                     // EmptyResultSetException carrying the SQL text, and subscribers receive it
                     // as an error.
                     StringBuilder message = new StringBuilder();
                     message.append("Query returned empty result set: ");
                     message.append(_statement.getSql());
                     throw new EmptyResultSetException(message.toString());
                  }
               } finally {
                  _cursor.close();
               }

               return channel;
            }
         }
      );
   }

   @Override
   public long insert(EntityPopularChannels channel) {
      // This is a blocking write, so Room rejects calls made from inside a suspending transaction.
      // The transaction around the insert rolls it back if the insert throws.
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long id;
      try {
         // insertAndReturnId returns the SQLite row id of the inserted or replacing row.
         id = this.insertionAdapter.insertAndReturnId(channel);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return id;
   }
}
