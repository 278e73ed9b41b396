/*
 * Stores and reads rows of the profile table, each a dreid and a pin, through a Room database. The
 * constructor builds two reusable statements that the write methods share: an insert-or-replace
 * adapter and a pin update. The read methods build a fresh one-argument query on each call.
 * Reading and inserting come in blocking, RxJava Single and coroutine forms. The Single fails with
 * EmptyResultSetException when no row matches, while the coroutine read yields null. Each write
 * runs inside its own begin, set-successful and end transaction, so a failure rolls it back.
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
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.database.models.EntityProfile;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDao_Impl implements ProfileDao {
  // Every query, statement and transaction in this class runs against this database.
  private final RoomDatabase __db;

  // Binds dreid to the first placeholder and pin to the second; a null field is written as SQL
  // NULL instead of failing.
  private final EntityInsertionAdapter<EntityProfile> __insertionAdapterOfEntityProfile;

  // One compiled UPDATE that each call acquires and then releases, instead of preparing it every
  // time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentProfilePin;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityProfile = new EntityInsertionAdapter<EntityProfile>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts with an existing one replace it rather than abort
        // the insert.
        return "INSERT OR REPLACE INTO `profile` (`dreid`,`pin`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityProfile value) {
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
        return "UPDATE profile SET pin = ? WHERE dreid = ?";
      }
    };
  }

  @Override
  public long insertAll(final EntityProfile entityProfile) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row that was inserted or that replaced an old one.
      long _result = __insertionAdapterOfEntityProfile.insertAndReturnId(entityProfile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful was not reached, ending the transaction rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void updateCurrentProfilePin(final String currentDreId, final String pin) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentProfilePin.acquire();
    // Placeholders follow the SQL text: pin is the first ? and dreid the second, the reverse of
    // the parameter order.
    int _argIndex = 1;
    if (pin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pin);
    }
    _argIndex = 2;
    if (currentDreId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, currentDreId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so an unknown dreid changes nothing and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the update fails, so the shared statement
      // can be acquired again.
      __preparedStmtOfUpdateCurrentProfilePin.release(_stmt);
    }
  }

  @Override
  public Single<EntityProfile> getProfile(final String queryDreId) {
    final String _sql = "SELECT * FROM profile WHERE dreid = ? LIMIT 1";
    // Takes a pooled query object sized for the single dreid argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (queryDreId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryDreId);
    }
    // The callable runs when the Single is subscribed, not now, and runs again on each new
    // subscription.
    return RxRoom.createSingle(new Callable<EntityProfile>() {
      @Override
      public EntityProfile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDreId = CursorUtil.getColumnIndexOrThrow(_cursor, "dreid");
          final int _cursorIndexOfProfilePin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final EntityProfile _result;
          // LIMIT 1 caps the result at one row, and only that first row is read.
          if (_cursor.moveToFirst()) {
            final String _tmpDreId;
            if (_cursor.isNull(_cursorIndexOfDreId)) {
              _tmpDreId = null;
            } else {
              _tmpDreId = _cursor.getString(_cursorIndexOfDreId);
            }
            final String _tmpProfilePin;
            if (_cursor.isNull(_cursorIndexOfProfilePin)) {
              _tmpProfilePin = null;
            } else {
              _tmpProfilePin = _cursor.getString(_cursorIndexOfProfilePin);
            }
            _result = new EntityProfile(_tmpDreId,_tmpProfilePin);
          } else {
            _result = null;
          }
          // An empty result becomes an error signal for the Single rather than a null value, which
          // a Single cannot emit.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query stays held until this callable is garbage-collected, so every
      // re-subscription reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object susGetProfile(final String queryDreId,
      final Continuation<? super EntityProfile> p1) {
    final String _sql = "SELECT * FROM profile WHERE dreid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (queryDreId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryDreId);
    }
    // Lets cancellation of the coroutine abort a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read is not dispatched as a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EntityProfile>() {
      @Override
      public EntityProfile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDreId = CursorUtil.getColumnIndexOrThrow(_cursor, "dreid");
          final int _cursorIndexOfProfilePin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final EntityProfile _result;
          if (_cursor.moveToFirst()) {
            final String _tmpDreId;
            if (_cursor.isNull(_cursorIndexOfDreId)) {
              _tmpDreId = null;
            } else {
              _tmpDreId = _cursor.getString(_cursorIndexOfDreId);
            }
            final String _tmpProfilePin;
            if (_cursor.isNull(_cursorIndexOfProfilePin)) {
              _tmpProfilePin = null;
            } else {
              _tmpProfilePin = _cursor.getString(_cursorIndexOfProfilePin);
            }
            _result = new EntityProfile(_tmpDreId,_tmpProfilePin);
          } else {
            _result = null;
          }
          // Unlike getProfile, a missing row comes back here as null.
          return _result;
        } finally {
          _cursor.close();
          // The query is released after its one run, since the coroutine call executes the
          // callable once.
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public Object susInsertAll(final EntityProfile entityProfile, final Continuation<? super Long> p1) {
    // true selects Room's dispatcher for transactions; the transaction itself is begun inside the
    // callable.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfEntityProfile.insertAndReturnId(entityProfile);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // No type converters are needed, because both columns map directly to strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
