/*
 * Persists per-film progress rows, keyed by domain code and film id, in a Room database, and every
 * interface method is a Kotlin suspend function run through CoroutinesRoom. Inserts use the
 * adapter built in the constructor, which replaces a conflicting row. Deletes use a DELETE
 * statement assembled per call, and reads map each row of one domain into EntityMelneNia. Each
 * write runs inside a transaction that is committed only after its statement succeeds.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.database.models.EntityMelneNia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class WatchDaoImpl implements WatchDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertionAdapter;
   private final EntityDeletionOrUpdateAdapter deletionAdapter;
   private final SharedSQLiteStatement deleteWatchStatement;
   private final SharedSQLiteStatement deleteDomainWatchesStatement;

   public WatchDaoImpl(RoomDatabase database) {
      this.database = database;
      insertionAdapter = new EntityInsertionAdapter(database) {
         @Override
         protected String createQuery() {
            // OR REPLACE turns a second insert for a conflicting row into an overwrite, so storing
            // a new progress value replaces the old one rather than failing.
            return "INSERT OR REPLACE INTO `watch` (`domain_code`,`film_id`,`progress_in_seconds`) VALUES (?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (EntityMelneNia)entity);
         }

         // The binding order domain_code, film_id, progress_in_seconds matches placeholders 1 to 3
         // of the insert SQL.
         protected void bind(SupportSQLiteStatement statement, EntityMelneNia value) {
            statement.bindString(1, value.getDomainCode());
            statement.bindString(2, value.getFilmId());
            statement.bindLong(3, value.getProgressInSeconds());
         }
      };
      deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         protected String createQuery() {
            // Matches a single row by domain code and film id together.
            return "DELETE FROM `watch` WHERE `domain_code` = ? AND `film_id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (EntityMelneNia)entity);
         }

         protected void bind(SupportSQLiteStatement statement, EntityMelneNia value) {
            statement.bindString(1, value.getDomainCode());
            statement.bindString(2, value.getFilmId());
         }
      };
      deleteWatchStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM watch WHERE domain_code = ? AND film_id = ?";
         }
      };
      deleteDomainWatchesStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM watch WHERE domain_code = ?";
         }
      };
   }

   public static List emptyList() {
      return Collections.emptyList();
   }

   @Override
   public Object insert(final EntityMelneNia watch, Continuation continuation) {
      return CoroutinesRoom.execute(database, true,
         new Callable() {
            @Override
            public Long call() {
               database.beginTransaction();

               Long id;
               try {
                  // Returns the SQLite row id of the written row, boxed to Long for the
                  // continuation.
                  id = insertionAdapter.insertAndReturnId(watch);
                  database.setTransactionSuccessful();
               } finally {
                  database.endTransaction();
               }

               return id;
            }
         },
         continuation
      );
   }

   @Override
   public Object getWatches(String domainCode, Continuation continuation) {
      // Returns every row of the given domain in no defined order, since the query has no ORDER
      // BY.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM watch WHERE domain_code = ?", 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, domainCode);
      CancellationSignal signal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(database, false, signal,
         new Callable() {
            @Override
            public List call() {
               Cursor _cursor = DBUtil.query(database, _statement, false, null);

               List watches;
               try {
                  int _cursorIndexOfDomainCode = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_code");
                  int _cursorIndexOfFilmId = CursorUtil.getColumnIndexOrThrow(_cursor, "film_id");
                  int _cursorIndexOfProgressInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_in_seconds");
                  // The list is sized from the row count, and a domain with no rows yields an
                  // empty list.
                  List _result = new ArrayList(_cursor.getCount());

                  while (_cursor.moveToNext()) {
                     String _tmpDomainCode = _cursor.getString(_cursorIndexOfDomainCode);
                     String _tmpFilmId = _cursor.getString(_cursorIndexOfFilmId);
                     int _tmpProgressInSeconds = _cursor.getInt(_cursorIndexOfProgressInSeconds);
                     EntityMelneNia _item = new EntityMelneNia(_tmpDomainCode, _tmpFilmId, _tmpProgressInSeconds);
                     _result.add(_item);
                  }

                  watches = _result;
               } finally {
                  _cursor.close();
                  _statement.release();
               }

               return watches;
            }
         },
         continuation
      );
   }

   @Override
   public Object deleteByFilmIds(final String domainCode, final String[] filmIds, Continuation continuation) {
      return CoroutinesRoom.execute(database, true,
         new Callable() {
            @Override
            public Unit call() {
               // The SQL is built per call because the IN list needs one placeholder per film id.
               // For three ids it becomes DELETE FROM watch WHERE domain_code = ? AND film_id IN
               // (?,?,?).
               StringBuilder _stringBuilder = StringUtil.newStringBuilder();
               _stringBuilder.append("DELETE FROM watch WHERE domain_code = ");
               _stringBuilder.append("?");
               _stringBuilder.append(" AND film_id IN (");
               // appendPlaceholders writes filmIds.length question marks separated by commas.
               StringUtil.appendPlaceholders(_stringBuilder, filmIds.length);
               _stringBuilder.append(")");
               String _sql = _stringBuilder.toString();
               // A fresh statement is compiled on each call instead of a shared one, because its
               // placeholder count varies with the array length.
               SupportSQLiteStatement statement = database.compileStatement(_sql);
               int _argIndex = 1;
               statement.bindString(_argIndex, domainCode);
               // Film ids start at placeholder 2 because placeholder 1 holds the domain code, so
               // ids a, b and c bind to 2, 3 and 4.
               _argIndex = 2;

               for (String _item : filmIds) {
                  statement.bindString(_argIndex, _item);
                  ++_argIndex;
               }

               // The statement is compiled and bound before the transaction starts, and only its
               // execution runs inside it. If the delete throws, the transaction is never marked
               // successful, so endTransaction rolls it back.
               database.beginTransaction();

               Unit result;
               try {
                  // The deleted-row count is discarded, and the method resumes with Unit whether
                  // or not any rows matched.
                  statement.executeUpdateDelete();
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
}
