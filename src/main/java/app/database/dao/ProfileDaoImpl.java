/*
 * Maps EntityProfile to the profile table in a Room database, where both the pin and its on/off
 * flag may be null. The insert and update adapters built in the constructor share the same binding
 * rules. A null pin binds SQL NULL, and the Boolean flag becomes 1, 0 or NULL, which getProfile
 * reverses when reading. Insert and lookup are Kotlin suspend functions run through
 * CoroutinesRoom, while update blocks the caller inside its own transaction.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.database.models.EntityProfile;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ProfileDaoImpl implements ProfileDao {
   private final RoomDatabase database;
   private final EntityInsertionAdapter insertionAdapter;
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   public ProfileDaoImpl(RoomDatabase database) {
      this.database = database;
      insertionAdapter = new EntityInsertionAdapter(database) {
         @Override
         protected String createQuery() {
            // OR REPLACE lets insert overwrite a conflicting profile row instead of failing, so
            // one call both creates a profile and replaces an existing one.
            return "INSERT OR REPLACE INTO `profile` (`dreid`,`pin`,`is_pin_on`) VALUES (?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (EntityProfile)entity);
         }

         protected void bind(SupportSQLiteStatement statement, EntityProfile value) {
            statement.bindString(1, value.getDreId());
            // The pin column is nullable, so a null pin is bound as NULL explicitly instead of
            // being passed to bindString.
            if (value.getProfilePin() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getProfilePin());
            }

            Integer pinOnValue;
            // This is a three-state flag: true binds 1, false binds 0, and null binds NULL. A
            // profile with no flag set therefore stays distinct from one that is switched off.
            if (value.getPinOn() == null) {
               pinOnValue = (Integer)null;
            } else {
               pinOnValue = value.getPinOn() ? 1 : 0;
            }

            if (pinOnValue == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, (long)pinOnValue);
            }

         }
      };
      updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
         @Override
         protected String createQuery() {
            // dreid appears in both SET and WHERE, and both placeholders receive the same value,
            // so the row keeps its key and is found by it. OR ABORT cancels the statement with an
            // error on a constraint conflict.
            return "UPDATE OR ABORT `profile` SET `dreid` = ?,`pin` = ?,`is_pin_on` = ? WHERE `dreid` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (EntityProfile)entity);
         }

         protected void bind(SupportSQLiteStatement statement, EntityProfile value) {
            statement.bindString(1, value.getDreId());
            if (value.getProfilePin() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getProfilePin());
            }

            Integer pinOnValue;
            if (value.getPinOn() == null) {
               pinOnValue = (Integer)null;
            } else {
               pinOnValue = value.getPinOn() ? 1 : 0;
            }

            if (pinOnValue == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, (long)pinOnValue);
            }

            // Placeholder 4 is the WHERE key and is bound from the same dreid as placeholder 1. A
            // profile with no stored row updates nothing.
            statement.bindString(4, value.getDreId());
         }
      };
   }

   public static List emptyList() {
      return Collections.emptyList();
   }

   @Override
   public Object insert(final EntityProfile profile, Continuation continuation) {
      return CoroutinesRoom.execute(database, true,
         new Callable() {
            @Override
            public Long call() {
               database.beginTransaction();

               Long id;
               try {
                  // This returns the row id of the inserted or replacing row, boxed to Long for
                  // the continuation.
                  id = insertionAdapter.insertAndReturnId(profile);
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
   public Object getProfile(String dreid, Continuation continuation) {
      // Looks up one profile by its dreid; LIMIT 1 ensures at most one row comes back.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM profile WHERE dreid = ? LIMIT 1", 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, dreid);
      CancellationSignal signal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(database, false, signal,
         new Callable() {
            @Override
            public EntityProfile call() {
               Cursor _cursor = DBUtil.query(database, _statement, false, null);

               EntityProfile profile;
               try {
                  int _cursorIndexOfDreid = CursorUtil.getColumnIndexOrThrow(_cursor, "dreid");
                  int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
                  int _cursorIndexOfIsPinOn = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pin_on");
                  EntityProfile _result = null;
                  if (_cursor.moveToFirst()) {
                     String _tmpDreid = _cursor.getString(_cursorIndexOfDreid);
                     String _tmpPin;
                     // pin and is_pin_on may be NULL, so each is checked with isNull before
                     // reading, which keeps null distinct from any stored value.
                     if (_cursor.isNull(_cursorIndexOfPin)) {
                        _tmpPin = (String)null;
                     } else {
                        _tmpPin = _cursor.getString(_cursorIndexOfPin);
                     }

                     Boolean _tmpPinOn;
                     if (_cursor.isNull(_cursorIndexOfIsPinOn)) {
                        _tmpPinOn = (Boolean)null;
                     } else {
                        int _tmp = _cursor.getInt(_cursorIndexOfIsPinOn);
                        // Any non-zero stored value reads as true, so 1 gives true and 0 gives
                        // false.
                        _tmpPinOn = _tmp != 0;
                     }

                     EntityProfile _tmpResult = new EntityProfile(_tmpDreid, _tmpPin, _tmpPinOn);
                     _result = _tmpResult;
                  }

                  // An unknown dreid leaves _result null, so the suspend call resumes with null
                  // rather than throwing.
                  profile = _result;
               } finally {
                  _cursor.close();
                  _statement.release();
               }

               return profile;
            }
         },
         continuation
      );
   }

   @Override
   public void update(EntityProfile profile) {
      // This is a blocking write on the caller's thread, so Room rejects calls made from within a
      // suspending transaction.
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      try {
         // handle returns the affected-row count, which is dropped here, so updating a missing
         // profile changes nothing and reports nothing.
         this.updateAdapter.handle(profile);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
   }
}
