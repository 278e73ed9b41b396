/*
 * Keeps rows of the mds_program table, each with a channel, a start and end time, an expire date
 * and descriptive text, and runs Room's SQLite statements against them. Inserts, deletes and the
 * one update each run inside their own transaction on the shared database, using statements or
 * adapters that the constructor prepares once. The query methods map every cursor row into an
 * MdsProgram, or into a smaller holder, column by column. Most of them return an RxJava Single or
 * Maybe: the SQL is bound when the method is called, but the query runs only when the result is
 * subscribed to. getAll and getAllForExpiredCheck instead run at once on the caller's thread.
 */
package com.zenrorio.core.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each write method pairs beginTransaction with setTransactionSuccessful and endTransaction in a
 * finally block. When anything throws before setTransactionSuccessful, the whole call's changes
 * are rolled back instead of being committed in part.
 */
public class MdsProgramDao_Impl implements MdsProgramDao {
  /**
   * The one database that every adapter, shared statement and query in this class runs against.
   * The constructor hands it to each adapter so they all share its connection and transactions.
   */
  private final RoomDatabase __db;
  /**
   * Insert adapter whose bind writes all eleven columns, in the fixed order named in its INSERT
   * statement.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMdsProgram;
  /**
   * Delete adapter that matches rows by programId alone, so the other fields of the MdsProgram
   * passed in play no part in the delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMdsProgram;
  /**
   * Reusable statement that empties the whole table with no arguments. deleteAll() acquires it and
   * releases it once per call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement that takes one time argument and removes rows whose expire_date lies below
   * it, skipping values of -1 or lower.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExpired;

  /**
   * Reusable statement that takes one time argument and removes rows whose start_time is at or
   * after it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFuture;

  /**
   * Reusable statement that takes one time argument and removes rows whose end_time is strictly
   * before it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPast;

  /**
   * Reusable two-argument UPDATE statement: the new expire_date goes in slot 1 and the programId
   * to match goes in slot 2.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateExpireDateById;



  /**
   * Only builds the adapter and statement objects. The SQL text is supplied through each
   * createQuery override, which the library reads when a statement is first acquired, so nothing
   * is compiled here.
   */
  public MdsProgramDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMdsProgram = new EntityInsertionAdapter<MdsProgram>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a uniqueness conflict overwrite the existing row instead of failing the
        // insert. The eleven placeholders line up with bind indices 1 to 11 below, so adding or
        // moving a column means changing this list and bind together.
        return "INSERT OR REPLACE INTO `mds_program`(`programId`,`name`,`channel_id`,`start_time`,`end_time`,`description`,`poster_url`,`show_id`,`service_id`,`age_rating`,`expire_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MdsProgram value) {
        // A null programId is bound as NULL in slot 1 instead of a number.
        if (value.getProgramId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProgramId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getChannelId());
        }
        // Slots 4 and 5 take start and end time with no null check, so every row written by this
        // adapter has numeric start_time and end_time.
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getEndTime());
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getPosterUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPosterUrl());
        }
        if (value.getShowId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getShowId());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getServiceId());
        }
        // Age rating and expire date fill slots 10 and 11 as plain longs. The range and delete
        // queries below compare expire_date against numbers, so it must always hold one.
        stmt.bindLong(10, value.getAgeRating());
        stmt.bindLong(11, value.getExpireDate());
      }
    };
    this.__deletionAdapterOfMdsProgram = new EntityDeletionOrUpdateAdapter<MdsProgram>(__db) {
      @Override
      public String createQuery() {
        // Only programId picks the row to delete. In SQL, `= NULL` is never true, so an entity
        // whose id is null deletes nothing.
        return "DELETE FROM `mds_program` WHERE `programId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MdsProgram value) {
        // Mirrors the null handling of the insert binder: a missing id becomes NULL in slot 1.
        if (value.getProgramId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProgramId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row. Its row count is what deleteAll() returns.
        final String _query = "DELETE FROM mds_program";
        return _query;
      }
    };

    this.__preparedStmtOfDeleteAllPast = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than: with an argument of 1000, a row ending at 999 is removed and a row
        // ending at exactly 1000 is kept.
        final String _query = "DELETE FROM mds_program WHERE end_time < ?";
        return _query;
      }
    };

    this.__preparedStmtOfDeleteAllExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With an argument of 1000, a row whose expire_date is 500 is deleted. Rows with
        // expire_date -1 or 1500 are kept, because the second condition excludes -1 and everything
        // below it.
        final String _query = "DELETE FROM mds_program WHERE expire_date < ?" +
                " AND expire_date > -1";
        return _query;
      }
    };

    this.__preparedStmtOfDeleteAllFuture = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Inclusive bound: with an argument of 1000, rows starting at 1000 or later are deleted
        // and a row starting at 999 is kept.
        final String _query = "DELETE FROM mds_program WHERE start_time >= ?";
        return _query;
      }
    };

    this.__preparedStmtOfUpdateExpireDateById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches table names without regard to case, so MDS_PROGRAM here names the same
        // table as mds_program elsewhere. The new expire_date is placeholder 1 and programId is
        // placeholder 2.
        final String _query = "UPDATE MDS_PROGRAM SET expire_date = ? WHERE programId = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(final MdsProgram... programs) {
    // The returned ids follow the order of the arguments, one per program. If any single insert
    // throws, none of this call's rows are committed, because setTransactionSuccessful is never
    // reached.
    __db.beginTransaction();
    try {
      // insertAndReturnIdsList runs the INSERT OR REPLACE once per element with the shared
      // statement and collects each new row id.
      List<Long> _result = __insertionAdapterOfMdsProgram.insertAndReturnIdsList(programs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<MdsProgram> programs) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfMdsProgram.insertAndReturnIdsList(programs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final MdsProgram... programs) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMdsProgram.handleMultiple(programs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // The statement is acquired before the transaction starts and released only after
    // endTransaction in the finally block. That way it goes back for reuse even when execution
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows affected, which the caller receives as the
      // count of deleted rows.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteAllExpired(long currentTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExpired.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Slot 1 is the only placeholder in the expired-row DELETE.
      _stmt.bindLong(_argIndex, currentTime);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllExpired.release(_stmt);
    }
  }

  @Override
  public int deleteAllFuture(long inclusivetCurrentTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFuture.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The single placeholder gets the inclusive lower bound for start_time.
      _stmt.bindLong(_argIndex, inclusivetCurrentTime);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFuture.release(_stmt);
    }
  }

  @Override
  public int deleteAllPast(long inclusivePreviousTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPast.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binds the cutoff that end_time must fall below for a row to be deleted.
      _stmt.bindLong(_argIndex, inclusivePreviousTime);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPast.release(_stmt);
    }
  }

  @Override
  public int updateExpireDateById(long id, long endTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateExpireDateById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Bind order follows the SQL: SET comes first, so the new expire_date goes in slot 1.
      _stmt.bindLong(_argIndex, endTime);
      _argIndex = 2;
      // The id fills slot 2 in the WHERE clause. Swapping these two binds would update the wrong
      // column or the wrong row.
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateExpireDateById.release(_stmt);
    }
  }

  @Override
  public List<MdsProgram> getAll() {
    final String _sql = "SELECT * FROM mds_program";
    // Acquires a pooled query object with zero argument slots, since this SELECT has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws if a
      // named column is missing from the result, which catches a mismatch between the table and
      // this mapping.
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPosterUrl = _cursor.getColumnIndexOrThrow("poster_url");
      final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("show_id");
      final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("service_id");
      final int _cursorIndexOfAgeRating = _cursor.getColumnIndexOrThrow("age_rating");
      final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
      // The list is pre-sized to the cursor's row count, so adding every row never forces it to
      // grow.
      final List<MdsProgram> _result = new ArrayList<MdsProgram>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MdsProgram _item;
        final Long _tmpProgramId;
        // programId and channel_id are the only columns checked with isNull, so they can come back
        // as null. The text columns are read directly with getString.
        if (_cursor.isNull(_cursorIndexOfProgramId)) {
          _tmpProgramId = null;
        } else {
          _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final long _tmpStartTime_2;
        _tmpStartTime_2 = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime_2;
        _tmpEndTime_2 = _cursor.getLong(_cursorIndexOfEndTime);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpPosterUrl;
        _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
        final String _tmpShowId;
        _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final Integer _tmpAgeRating;
        // Age rating is read as an int and boxed into an Integer, so this path never yields a null
        // Integer for it.
        _tmpAgeRating = _cursor.getInt(_cursorIndexOfAgeRating);
        final long _tmpExpireDate;
        _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
        // Constructor arguments are passed in the same column order that the insert adapter uses.
        _item = new MdsProgram(_tmpProgramId,_tmpName,_tmpChannelId,_tmpStartTime_2,_tmpEndTime_2,_tmpDescription,_tmpPosterUrl,_tmpShowId,_tmpServiceId,_tmpAgeRating,_tmpExpireDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to its pool. Both happen even when
      // the mapping throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CuttedMdsProgram> getAllForExpiredCheck() {
    final String _sql = "SELECT programId as id, expire_date as expireDate, service_id as serviceId " +
            "FROM mds_program WHERE end_time == expire_date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // These lookups use the aliases from the SELECT, not the table's column names. Renaming an
      // alias requires changing the matching string here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expireDate");
      final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("serviceId");
      final List<CuttedMdsProgram> _result = new ArrayList<CuttedMdsProgram>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CuttedMdsProgram _item;
        final long _tmpId;
        // The id is read as a primitive long with no isNull check, unlike the full-row mappers.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpExpireDate;
        _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        _item = new CuttedMdsProgram(_tmpId,_tmpExpireDate,_tmpServiceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<MdsProgram>> getForChannelId(final int channelId, long timeThreshold) {
    final String _sql = "SELECT * FROM mds_program WHERE channel_id = ? AND expire_date > ? ORDER BY start_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both arguments are bound now, when the method is called, so later subscriptions all query
    // with these values.
    _statement.bindLong(_argIndex, channelId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeThreshold);
    // The query runs inside call(), which executes once per subscription on whatever thread
    // subscribes. The same bound statement is reused each time.
    return Single.fromCallable(new Callable<List<MdsProgram>>() {
      @Override
      public List<MdsProgram> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPosterUrl = _cursor.getColumnIndexOrThrow("poster_url");
          final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("show_id");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("service_id");
          final int _cursorIndexOfAgeRating = _cursor.getColumnIndexOrThrow("age_rating");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          // Grows a list for each subscription. A channel with no qualifying rows yields an empty
          // list, not an error.
          final List<MdsProgram> _result = new ArrayList<MdsProgram>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MdsProgram _item;
            final Long _tmpProgramId;
            if (_cursor.isNull(_cursorIndexOfProgramId)) {
              _tmpProgramId = null;
            } else {
              _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
            final long _tmpStartTime_2;
            _tmpStartTime_2 = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime_2;
            _tmpEndTime_2 = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPosterUrl;
            _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            final String _tmpShowId;
            _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final Integer _tmpAgeRating;
            _tmpAgeRating = _cursor.getInt(_cursorIndexOfAgeRating);
            final long _tmpExpireDate;
            _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
            _item = new MdsProgram(_tmpProgramId,_tmpName,_tmpChannelId,_tmpStartTime_2,_tmpEndTime_2,_tmpDescription,_tmpPosterUrl,_tmpShowId,_tmpServiceId,_tmpAgeRating,_tmpExpireDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, not after
      // call(). This keeps the bound statement usable for every subscription the Single receives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<MdsProgram> getForChannelWithStartTime(final int channelId, long startTime) {
    final String _sql = "SELECT * FROM mds_program WHERE channel_id = ?"
            + " AND start_time = ? " + " ORDER BY start_time ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    return Single.fromCallable(new Callable<MdsProgram>() {
      @Override
      public MdsProgram call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPosterUrl = _cursor.getColumnIndexOrThrow("poster_url");
          final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("show_id");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("service_id");
          final int _cursorIndexOfAgeRating = _cursor.getColumnIndexOrThrow("age_rating");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          final MdsProgram _result;
          // moveToFirst returns false on an empty result, which leads to the null branch below.
          if(_cursor.moveToFirst()) {
            final Long _tmpProgramId;
            if (_cursor.isNull(_cursorIndexOfProgramId)) {
              _tmpProgramId = null;
            } else {
              _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
            final long _tmpStartTime_2;
            _tmpStartTime_2 = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime_2;
            _tmpEndTime_2 = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPosterUrl;
            _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            final String _tmpShowId;
            _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final Integer _tmpAgeRating;
            _tmpAgeRating = _cursor.getInt(_cursorIndexOfAgeRating);
            final long _tmpExpireDate;
            _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
            _result = new MdsProgram(_tmpProgramId,_tmpName,_tmpChannelId,_tmpStartTime_2,_tmpEndTime_2,_tmpDescription,_tmpPosterUrl,_tmpShowId,_tmpServiceId,_tmpAgeRating,_tmpExpireDate);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result becomes an EmptyResultSetException. It
          // reaches the subscriber's onError with the SQL text in its message.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<MdsProgram> getForChannelWithStartTimeAndName(final int channelId, final String programName, long startTime) {
    final String _sql = "SELECT * FROM mds_program " +
            "WHERE channel_id = ? AND name = ? AND start_time = ? " +
            " ORDER BY start_time ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    _argIndex = 2;
    // A null name is bound as NULL. `name = NULL` is never true, so the Single then always fails
    // with EmptyResultSetException.
    if (programName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, programName);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTime);
    return Single.fromCallable(new Callable<MdsProgram>() {
      @Override
      public MdsProgram call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPosterUrl = _cursor.getColumnIndexOrThrow("poster_url");
          final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("show_id");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("service_id");
          final int _cursorIndexOfAgeRating = _cursor.getColumnIndexOrThrow("age_rating");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          final MdsProgram _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpProgramId;
            if (_cursor.isNull(_cursorIndexOfProgramId)) {
              _tmpProgramId = null;
            } else {
              _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
            final long _tmpStartTime_2;
            _tmpStartTime_2 = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime_2;
            _tmpEndTime_2 = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPosterUrl;
            _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            final String _tmpShowId;
            _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final Integer _tmpAgeRating;
            _tmpAgeRating = _cursor.getInt(_cursorIndexOfAgeRating);
            final long _tmpExpireDate;
            _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
            _result = new MdsProgram(_tmpProgramId,_tmpName,_tmpChannelId,_tmpStartTime_2,_tmpEndTime_2,_tmpDescription,_tmpPosterUrl,_tmpShowId,_tmpServiceId,_tmpAgeRating,_tmpExpireDate);
          } else {
            _result = null;
          }
          if(_result == null) {
            // Any miss on channel, name or start time ends up here, with the same exception type
            // as the other single-row lookups.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<MdsProgram> getForChannelWithStartTimeMore(final int channelId, long startTime) {
    final String _sql = "SELECT * FROM mds_program WHERE channel_id = ?"
            + " AND start_time > ?" + " ORDER BY start_time ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    _argIndex = 2;
    // The second placeholder is the exclusive lower bound for start_time.
    _statement.bindLong(_argIndex, startTime);
    return Single.fromCallable(new Callable<MdsProgram>() {
      @Override
      public MdsProgram call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPosterUrl = _cursor.getColumnIndexOrThrow("poster_url");
          final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("show_id");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("service_id");
          final int _cursorIndexOfAgeRating = _cursor.getColumnIndexOrThrow("age_rating");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          final MdsProgram _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpProgramId;
            if (_cursor.isNull(_cursorIndexOfProgramId)) {
              _tmpProgramId = null;
            } else {
              _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
            final long _tmpStartTime_2;
            _tmpStartTime_2 = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime_2;
            _tmpEndTime_2 = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPosterUrl;
            _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            final String _tmpShowId;
            _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final Integer _tmpAgeRating;
            _tmpAgeRating = _cursor.getInt(_cursorIndexOfAgeRating);
            final long _tmpExpireDate;
            _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
            _result = new MdsProgram(_tmpProgramId,_tmpName,_tmpChannelId,_tmpStartTime_2,_tmpEndTime_2,_tmpDescription,_tmpPosterUrl,_tmpShowId,_tmpServiceId,_tmpAgeRating,_tmpExpireDate);
          } else {
            _result = null;
          }
          if(_result == null) {
            // When nothing on the channel starts after the given time, the Single fails instead of
            // emitting.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<MdsProgram> getForChannelWithEndTimeLow(final int channelId, long endTime) {
    final String _sql = "SELECT * FROM mds_program WHERE channel_id = ?" +
            " AND end_time < ? ORDER BY start_time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    return Single.fromCallable(new Callable<MdsProgram>() {
      @Override
      public MdsProgram call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPosterUrl = _cursor.getColumnIndexOrThrow("poster_url");
          final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("show_id");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("service_id");
          final int _cursorIndexOfAgeRating = _cursor.getColumnIndexOrThrow("age_rating");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          final MdsProgram _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpProgramId;
            if (_cursor.isNull(_cursorIndexOfProgramId)) {
              _tmpProgramId = null;
            } else {
              _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
            final long _tmpStartTime_2;
            _tmpStartTime_2 = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime_2;
            _tmpEndTime_2 = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPosterUrl;
            _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            final String _tmpShowId;
            _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final Integer _tmpAgeRating;
            _tmpAgeRating = _cursor.getInt(_cursorIndexOfAgeRating);
            final long _tmpExpireDate;
            _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
            _result = new MdsProgram(_tmpProgramId,_tmpName,_tmpChannelId,_tmpStartTime_2,_tmpEndTime_2,_tmpDescription,_tmpPosterUrl,_tmpShowId,_tmpServiceId,_tmpAgeRating,_tmpExpireDate);
          } else {
            _result = null;
          }
          if(_result == null) {
            // No program on the channel ends before endTime, so the Single reports
            // EmptyResultSetException.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<MdsProgram> getForChannelWithEndTime(final int channelId, long endTime) {
    final String _sql = "SELECT * FROM mds_program WHERE channel_id = ?" +
            " AND end_time = ? ORDER BY start_time ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    _argIndex = 2;
    // Slot 2 is compared with = against end_time, so even a one-unit difference matches nothing.
    _statement.bindLong(_argIndex, endTime);
    return Single.fromCallable(new Callable<MdsProgram>() {
      @Override
      public MdsProgram call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPosterUrl = _cursor.getColumnIndexOrThrow("poster_url");
          final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("show_id");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("service_id");
          final int _cursorIndexOfAgeRating = _cursor.getColumnIndexOrThrow("age_rating");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          final MdsProgram _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpProgramId;
            if (_cursor.isNull(_cursorIndexOfProgramId)) {
              _tmpProgramId = null;
            } else {
              _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
            final long _tmpStartTime_2;
            _tmpStartTime_2 = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime_2;
            _tmpEndTime_2 = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPosterUrl;
            _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            final String _tmpShowId;
            _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final Integer _tmpAgeRating;
            _tmpAgeRating = _cursor.getInt(_cursorIndexOfAgeRating);
            final long _tmpExpireDate;
            _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
            _result = new MdsProgram(_tmpProgramId,_tmpName,_tmpChannelId,_tmpStartTime_2,_tmpEndTime_2,_tmpDescription,_tmpPosterUrl,_tmpShowId,_tmpServiceId,_tmpAgeRating,_tmpExpireDate);
          } else {
            _result = null;
          }
          if(_result == null) {
            // A missing exact end time gives the same empty-result error as the other single-row
            // lookups.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<MdsProgram>> getCurrentPrograms(long time) {
    final String _sql = "SELECT * FROM mds_program WHERE start_time <= ? AND end_time >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same time fills both placeholders: once as the start_time upper bound and once as the
    // end_time lower bound.
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    return Single.fromCallable(new Callable<List<MdsProgram>>() {
      @Override
      public List<MdsProgram> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPosterUrl = _cursor.getColumnIndexOrThrow("poster_url");
          final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("show_id");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("service_id");
          final int _cursorIndexOfAgeRating = _cursor.getColumnIndexOrThrow("age_rating");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          // The list may hold several rows per channel when their time ranges touch or overlap.
          final List<MdsProgram> _result = new ArrayList<MdsProgram>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MdsProgram _item;
            final Long _tmpProgramId;
            if (_cursor.isNull(_cursorIndexOfProgramId)) {
              _tmpProgramId = null;
            } else {
              _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
            final long _tmpStartTime_2;
            _tmpStartTime_2 = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime_2;
            _tmpEndTime_2 = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPosterUrl;
            _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            final String _tmpShowId;
            _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final Integer _tmpAgeRating;
            _tmpAgeRating = _cursor.getInt(_cursorIndexOfAgeRating);
            final long _tmpExpireDate;
            _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
            _item = new MdsProgram(_tmpProgramId,_tmpName,_tmpChannelId,_tmpStartTime_2,_tmpEndTime_2,_tmpDescription,_tmpPosterUrl,_tmpShowId,_tmpServiceId,_tmpAgeRating,_tmpExpireDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<MdsProgram> getCurrentProgramForChannel(long time, int channelId) {
    final String _sql = "SELECT * FROM mds_program " +
            "WHERE start_time <= ? AND end_time >= ? AND channel_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The first two placeholders both take time, and the third takes channelId, matching the order
    // of the conditions in the SQL.
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    _argIndex = 3;
    _statement.bindLong(_argIndex, channelId);
    return Single.fromCallable(new Callable<MdsProgram>() {
      @Override
      public MdsProgram call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPosterUrl = _cursor.getColumnIndexOrThrow("poster_url");
          final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("show_id");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("service_id");
          final int _cursorIndexOfAgeRating = _cursor.getColumnIndexOrThrow("age_rating");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          final MdsProgram _result;
          // There is no ORDER BY, so when ranges overlap at the boundary, which row comes first
          // depends on SQLite's scan order.
          if(_cursor.moveToFirst()) {
            final Long _tmpProgramId;
            if (_cursor.isNull(_cursorIndexOfProgramId)) {
              _tmpProgramId = null;
            } else {
              _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
            final long _tmpStartTime_2;
            _tmpStartTime_2 = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime_2;
            _tmpEndTime_2 = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPosterUrl;
            _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            final String _tmpShowId;
            _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final Integer _tmpAgeRating;
            _tmpAgeRating = _cursor.getInt(_cursorIndexOfAgeRating);
            final long _tmpExpireDate;
            _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
            _result = new MdsProgram(_tmpProgramId,_tmpName,_tmpChannelId,_tmpStartTime_2,_tmpEndTime_2,_tmpDescription,_tmpPosterUrl,_tmpShowId,_tmpServiceId,_tmpAgeRating,_tmpExpireDate);
          } else {
            _result = null;
          }
          if(_result == null) {
            // No program covers the given time on that channel, so the Single errors rather than
            // emitting.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<MdsProgram>> getAllWithEndedEndTime(long time) {
    final String _sql = "SELECT * FROM mds_program WHERE end_time < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    // call() always returns a non-null list, so this Maybe always succeeds with a list, possibly
    // empty, and never completes without a value.
    return Maybe.fromCallable(new Callable<List<MdsProgram>>() {
      @Override
      public List<MdsProgram> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPosterUrl = _cursor.getColumnIndexOrThrow("poster_url");
          final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("show_id");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("service_id");
          final int _cursorIndexOfAgeRating = _cursor.getColumnIndexOrThrow("age_rating");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          final List<MdsProgram> _result = new ArrayList<MdsProgram>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MdsProgram _item;
            final Long _tmpProgramId;
            if (_cursor.isNull(_cursorIndexOfProgramId)) {
              _tmpProgramId = null;
            } else {
              _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
            final long _tmpStartTime_2;
            _tmpStartTime_2 = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime_2;
            _tmpEndTime_2 = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPosterUrl;
            _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            final String _tmpShowId;
            _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final Integer _tmpAgeRating;
            _tmpAgeRating = _cursor.getInt(_cursorIndexOfAgeRating);
            final long _tmpExpireDate;
            _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
            _item = new MdsProgram(_tmpProgramId,_tmpName,_tmpChannelId,_tmpStartTime_2,_tmpEndTime_2,_tmpDescription,_tmpPosterUrl,_tmpShowId,_tmpServiceId,_tmpAgeRating,_tmpExpireDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<MdsProgram>> getProgramsByName(final String requestString) {
    // COLLATE NOCASE folds ASCII letter case, so the pattern "news%" also matches names beginning
    // with "News".
    final String _sql = "SELECT * FROM mds_program WHERE name LIKE ? COLLATE NOCASE ORDER BY start_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null request binds NULL. LIKE NULL matches no row, so the Maybe then emits an empty list.
    if (requestString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestString);
    }
    return Maybe.fromCallable(new Callable<List<MdsProgram>>() {
      @Override
      public List<MdsProgram> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfPosterUrl = _cursor.getColumnIndexOrThrow("poster_url");
          final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("show_id");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("service_id");
          final int _cursorIndexOfAgeRating = _cursor.getColumnIndexOrThrow("age_rating");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          final List<MdsProgram> _result = new ArrayList<MdsProgram>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MdsProgram _item;
            final Long _tmpProgramId;
            if (_cursor.isNull(_cursorIndexOfProgramId)) {
              _tmpProgramId = null;
            } else {
              _tmpProgramId = _cursor.getLong(_cursorIndexOfProgramId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Integer _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
            final long _tmpStartTime_2;
            _tmpStartTime_2 = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime_2;
            _tmpEndTime_2 = _cursor.getLong(_cursorIndexOfEndTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPosterUrl;
            _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
            final String _tmpShowId;
            _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            final Integer _tmpAgeRating;
            _tmpAgeRating = _cursor.getInt(_cursorIndexOfAgeRating);
            final long _tmpExpireDate;
            _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
            _item = new MdsProgram(_tmpProgramId,_tmpName,_tmpChannelId,_tmpStartTime_2,_tmpEndTime_2,_tmpDescription,_tmpPosterUrl,_tmpShowId,_tmpServiceId,_tmpAgeRating,_tmpExpireDate);
            _result.add(_item);
          }
          // Like getAllWithEndedEndTime, this always returns a list, even when it is empty.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Long> getLastProgrammTime() {
    // Sorting end_time descending with LIMIT 1 yields a single-column, single-row result. SQLite
    // sorts NULL lowest, so a null reaches the top only if every end_time is null.
    final String _sql = "SELECT end_time FROM MDS_PROGRAM ORDER BY end_time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            // Only one column is selected, so it is read by position 0 instead of by name.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A null end_time in the first row is treated the same as an empty table and raises the
          // exception.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<CounterDataClass>> getprogrammsGroupByName() {
    final String _sql = "SELECT name, COUNT(name) FROM MDS_PROGRAM GROUP BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<CounterDataClass>>() {
      @Override
      public List<CounterDataClass> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // The column has no alias, so it is found by the literal expression text COUNT(name).
          // Changing that expression in the SELECT requires changing this string.
          final int _cursorIndexOfCOUNTName = _cursor.getColumnIndexOrThrow("COUNT(name)");
          final List<CounterDataClass> _result = new ArrayList<CounterDataClass>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CounterDataClass _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpNcount;
            _tmpNcount = _cursor.getLong(_cursorIndexOfCOUNTName);
            // Each group becomes one CounterDataClass holding the name and its count as a long.
            _item = new CounterDataClass(_tmpName,_tmpNcount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled zero-argument query only when the callable is collected, so repeated
        // subscriptions can rerun the grouping query.
        _statement.release();
      }
    });
  }
}
