/*
 * Reads and writes rows of the profile table, which pairs a dreid with a pin, through a
 * RoomDatabase. The constructor builds two reusable statements: an insertion adapter that binds a
 * Profile's two fields, and a shared UPDATE statement. Writes run inside a transaction that is
 * committed only if every step before setTransactionSuccessful finishes. Reads are wrapped in an
 * RxJava Single, so the query runs when the Single is subscribed, not when getProfile is called.
 */
package com.zenrorio.core.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ProfileDao_Impl implements ProfileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfProfile;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentProfilePin;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique constraint is overwritten instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `profile`(`dreid`,`pin`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        // Placeholders are 1-based and follow the column list: 1 is dreid and 2 is pin. A null
        // field is bound as SQL NULL.
        if (value.getDreId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDreId());
        }
        if (value.getProfilePin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProfilePin());
        }
      }
    };
    this.__preparedStmtOfUpdateCurrentProfilePin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE profile SET pin = ? WHERE dreid = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAll(Profile profile) {
    __db.beginTransaction();
    try {
      // Returns the new row id. A failure throws before setTransactionSuccessful, so
      // endTransaction rolls the insert back.
      long _result = __insertionAdapterOfProfile.insertAndReturnId(profile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCurrentProfilePin(String dreId, String pin) {
    // The shared statement is borrowed here and released in the finally block, so later calls can
    // reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentProfilePin.acquire();
    __db.beginTransaction();
    try {
      // The pin is bound first because it fills the SET placeholder, which comes before the WHERE
      // dreid placeholder in the SQL.
      int _argIndex = 1;
      if (pin == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pin);
      }
      _argIndex = 2;
      if (dreId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, dreId);
      }
      // Matching no row is not an error here, and the count of changed rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCurrentProfilePin.release(_stmt);
    }
  }

  @Override
  public Single<Profile> getProfile(String dreId) {
    final String _sql = "SELECT * FROM profile WHERE dreid = ? LIMIT 1";
    // Arguments are bound now, at call time, so every subscription to the returned Single reuses
    // this one bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dreId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dreId);
    }
    return Single.fromCallable(new Callable<Profile>() {
      @Override
      public Profile call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfDreId = _cursor.getColumnIndexOrThrow("dreid");
          final int _cursorIndexOfProfilePin = _cursor.getColumnIndexOrThrow("pin");
          final Profile _result;
          // LIMIT 1 together with moveToFirst reads at most one row. With none, _result stays
          // null, and the next check turns that into EmptyResultSetException, which reaches
          // subscribers as an error rather than a null item.
          if(_cursor.moveToFirst()) {
            final String _tmpDreId;
            _tmpDreId = _cursor.getString(_cursorIndexOfDreId);
            final String _tmpProfilePin;
            _tmpProfilePin = _cursor.getString(_cursorIndexOfProfilePin);
            _result = new Profile(_tmpDreId,_tmpProfilePin);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when the callable is garbage collected, because the
        // Single may be subscribed and run again.
        _statement.release();
      }
    });
  }
}
