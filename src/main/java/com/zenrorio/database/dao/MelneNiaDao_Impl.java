/*
 * Keeps viewing progress in seconds in the `watch` table for each pair of domain code and film id,
 * and exposes it to coroutine callers through Room. Each write wraps its statement in a
 * transaction inside a Callable that CoroutinesRoom.execute runs as a write, and resumes the
 * Continuation with a row id or Unit. Each read binds its arguments first and then maps cursor
 * rows to EntityMelneNia. The constructor compiles the adapters and two reusable delete statements
 * once. The delete that takes an array of film ids builds its SQL on every call, because its
 * placeholder count depends on the array length.
 */
package com.zenrorio.database.dao;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class MelneNiaDao_Impl implements MelneNiaDao {
  private final RoomDatabase __db;

  // Used by insertMelneNia. It writes all three columns.
  private final EntityInsertionAdapter<EntityMelneNia> __insertionAdapterOfEntityMelneNia;

  // Binds only domain_code and film_id, so progress_in_seconds plays no part in choosing which
  // rows to delete.
  private final EntityDeletionOrUpdateAdapter<EntityMelneNia> __deletionAdapterOfEntityMelneNia;

  // Reusable compiled statement. Each acquire is paired with a release in the finally block of the
  // method that uses it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForDomainCodeAndFilmId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForDomainCode;

  public MelneNiaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntityMelneNia = new EntityInsertionAdapter<EntityMelneNia>(__db) {
      @Override
      public String createQuery() {
        // If a row conflicts with an existing key, it is replaced, so saving progress again can
        // act as an update.
        return "INSERT OR REPLACE INTO `watch` (`domain_code`,`film_id`,`progress_in_seconds`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityMelneNia value) {
        if (value.getDomainCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDomainCode());
        }
        if (value.getFilmId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilmId());
        }
        stmt.bindLong(3, value.getProgressInSeconds());
      }
    };
    this.__deletionAdapterOfEntityMelneNia = new EntityDeletionOrUpdateAdapter<EntityMelneNia>(__db) {
      @Override
      public String createQuery() {
        // With SQL equality, a NULL key never matches, so an entity with a null domain code or
        // film id deletes nothing.
        return "DELETE FROM `watch` WHERE `domain_code` = ? AND `film_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityMelneNia value) {
        if (value.getDomainCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDomainCode());
        }
        if (value.getFilmId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilmId());
        }
      }
    };
    // Same filter as the deletion adapter, but it takes two raw strings rather than an entity.
    this.__preparedStmtOfDeleteForDomainCodeAndFilmId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM watch WHERE domain_code = ? AND film_id = ?";
        return _query;
      }
    };
    // Removes every row for one domain code, whatever the film id.
    this.__preparedStmtOfDeleteAllForDomainCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM watch WHERE domain_code = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertMelneNia(final EntityMelneNia item,
      final Continuation<? super Long> continuation) {
    // The second argument marks this as a write, which Room runs inside a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the SQLite rowid of the row just written.
          long _result = __insertionAdapterOfEntityMelneNia.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMelneNia(final EntityMelneNia item,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so deleting a row that does not exist is not
          // an error.
          __deletionAdapterOfEntityMelneNia.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteForDomainCodeAndFilmId(final String domainCode, final String filmId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts. It is released after
        // endTransaction, even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForDomainCodeAndFilmId.acquire();
        int _argIndex = 1;
        if (domainCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, domainCode);
        }
        // Indexes are 1-based positions of the question marks: domain code is 1 and film id is 2.
        _argIndex = 2;
        if (filmId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, filmId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteForDomainCodeAndFilmId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllForDomainCode(final String domainCode,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Only one argument to bind. All rows with this domain code go in one statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForDomainCode.acquire();
        int _argIndex = 1;
        if (domainCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, domainCode);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllForDomainCode.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteFilmIdsForDomainCode(final String domainCode, final String[] ids,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Builds the SQL for this call. For example, an array of three ids gives "DELETE FROM
        // watch WHERE domain_code = ? AND film_id IN (?,?,?)".
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM watch WHERE domain_code = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND film_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.length);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled straight from the database rather than from a shared pool, because the text
        // changes with the number of ids.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        if (domainCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, domainCode);
        }
        // Film ids start at position 2, after the domain code. For example, ids {"a","b"} bind at
        // positions 2 and 3.
        _argIndex = 2;
        for (String _item : ids) {
          // A null id is bound as NULL, and NULL never satisfies IN, so it removes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        // Compiling and binding finish before the transaction starts, so only the delete itself
        // runs inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllMelneNiaForDomainCode(final String domainCode,
      final Continuation<? super List<EntityMelneNia>> continuation) {
    // The arguments are bound on the calling thread, before the query is handed to the executor.
    final String _sql = "SELECT * FROM watch WHERE domain_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (domainCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, domainCode);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False means this read is not wrapped in a transaction. The cancellation signal lets it be
    // aborted.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EntityMelneNia>>() {
      @Override
      public List<EntityMelneNia> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDomainCode = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_code");
          final int _cursorIndexOfFilmId = CursorUtil.getColumnIndexOrThrow(_cursor, "film_id");
          final int _cursorIndexOfProgressInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_in_seconds");
          // The list is sized to the cursor's row count so it does not need to grow.
          final List<EntityMelneNia> _result = new ArrayList<EntityMelneNia>(_cursor.getCount());
          // Every matching row is mapped. No matches gives an empty list, never null.
          while(_cursor.moveToNext()) {
            final EntityMelneNia _item;
            final String _tmpDomainCode;
            if (_cursor.isNull(_cursorIndexOfDomainCode)) {
              _tmpDomainCode = null;
            } else {
              _tmpDomainCode = _cursor.getString(_cursorIndexOfDomainCode);
            }
            final String _tmpFilmId;
            if (_cursor.isNull(_cursorIndexOfFilmId)) {
              _tmpFilmId = null;
            } else {
              _tmpFilmId = _cursor.getString(_cursorIndexOfFilmId);
            }
            final int _tmpProgressInSeconds;
            _tmpProgressInSeconds = _cursor.getInt(_cursorIndexOfProgressInSeconds);
            _item = new EntityMelneNia(_tmpDomainCode,_tmpFilmId,_tmpProgressInSeconds);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even if mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getMelneNiaFilmForDomainCode(final String domainCode, final String filmId,
      final Continuation<? super EntityMelneNia> continuation) {
    final String _sql = "SELECT * FROM watch WHERE domain_code = ? AND film_id = ?";
    // Acquires a query with two argument slots, for domain code and film id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (domainCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, domainCode);
    }
    _argIndex = 2;
    if (filmId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filmId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EntityMelneNia>() {
      @Override
      public EntityMelneNia call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDomainCode = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_code");
          final int _cursorIndexOfFilmId = CursorUtil.getColumnIndexOrThrow(_cursor, "film_id");
          final int _cursorIndexOfProgressInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_in_seconds");
          final EntityMelneNia _result;
          // Only the first row is read. If no row matches, the result is null.
          if(_cursor.moveToFirst()) {
            final String _tmpDomainCode;
            if (_cursor.isNull(_cursorIndexOfDomainCode)) {
              _tmpDomainCode = null;
            } else {
              _tmpDomainCode = _cursor.getString(_cursorIndexOfDomainCode);
            }
            final String _tmpFilmId;
            if (_cursor.isNull(_cursorIndexOfFilmId)) {
              _tmpFilmId = null;
            } else {
              _tmpFilmId = _cursor.getString(_cursorIndexOfFilmId);
            }
            final int _tmpProgressInSeconds;
            _tmpProgressInSeconds = _cursor.getInt(_cursorIndexOfProgressInSeconds);
            _result = new EntityMelneNia(_tmpDomainCode,_tmpFilmId,_tmpProgressInSeconds);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // The entity needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
