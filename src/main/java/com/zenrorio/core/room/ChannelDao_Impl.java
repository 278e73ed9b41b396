/*
 * Maps DbChannel objects to and from rows of the SQLite table `channel` through Room, wrapping
 * every read in RxJava types. Writes (insertAll, delete, deleteAll) run at once on the calling
 * thread, each inside its own transaction that is committed only if no exception escapes. Reads
 * return a Single or Maybe whose query runs only on subscription, against a RoomSQLiteQuery whose
 * arguments are bound when the method is called. The three full-row readers share one
 * row-to-object mapping: columns are found by name and each nullable column is checked before it
 * is read. The constructor-built adapters and the delete-all statement are held in fields and
 * reused by the write methods.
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
 * The adapter fields are declared with raw types, so their calls with DbChannel values are
 * unchecked; this annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public class ChannelDao_Impl implements ChannelDao {
  /**
   * Database every statement and query runs on; it also supplies the begin, success and end
   * transaction calls that wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Binds a DbChannel into the 16-placeholder INSERT statement; insertAll passes its whole array
   * to it in one call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDbChannel;

  /**
   * Binds only a channel's `_id` into the DELETE statement; delete uses it to remove rows one
   * entity at a time.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDbChannel;

  /**
   * Reusable statement that empties the table; deleteAll acquires it and must release it
   * afterwards so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the adapters once; no SQL runs here, so constructing the DAO does not touch the
   * database.
   */
  public ChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbChannel = new EntityInsertionAdapter<DbChannel>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that breaks a uniqueness or NOT NULL constraint is skipped without
        // an error, so insertAll can succeed while storing fewer rows than it was given. The 16
        // column names here must stay in the same order as the bind indexes below.
        return "INSERT OR IGNORE INTO `channel`(`_id`,`id`,`category_id`,`number`,`banner_url`,`s`,`n`,`t`,`content_id`,`dbStreamUrl`,`dbName`,`lcn`,`is_radio`,`dbListId`,`dbCatchupUrl`,`serviceId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbChannel value) {
        // Each boxed field is bound as SQL NULL when it is null, because calling bindLong on a
        // null Integer would throw while unboxing.
        if (value.get_Id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_Id());
        }
        if (value.getMId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMId());
        }
        // Category id and number are read through getters that are bound with no null check, so
        // these two columns always receive a number.
        stmt.bindLong(3, value.getDbCategoryId());
        stmt.bindLong(4, value.getChannel_number());
        if (value.getDbBannerUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDbBannerUrl());
        }
        if (value.getS() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getS());
        }
        if (value.getN() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getN());
        }
        if (value.getT() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getT());
        }
        if (value.getContent_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContent_id());
        }
        if (value.getDbStreamUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDbStreamUrl());
        }
        if (value.getDbName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDbName());
        }
        if (value.getDbLcn() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDbLcn());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers below turn any nonzero value back into true.
        _tmp = value.getDbRadio() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        if (value.getDbListId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDbListId());
        }
        if (value.getDbCatchupUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDbCatchupUrl());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getServiceId());
        }
      }
    };
    this.__deletionAdapterOfDbChannel = new EntityDeletionOrUpdateAdapter<DbChannel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on `_id` alone; the other fields of the passed channel play no part in
        // the delete.
        return "DELETE FROM `channel` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbChannel value) {
        // A channel whose `_id` is null binds NULL, and `_id = NULL` is never true in SQL, so such
        // a channel deletes nothing and adds 0 to the count.
        if (value.get_Id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_Id());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause and no arguments, so one prepared statement can serve every call to
        // deleteAll.
        final String _query = "DELETE FROM channel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final DbChannel... dbChannels) {
    // One transaction around the whole array means an exception partway through rolls back the
    // rows already inserted; endTransaction in finally commits only if setTransactionSuccessful
    // was reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbChannel.insert(dbChannels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DbChannel... dbChannels) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per channel and adds up the rows each run removed. For
      // example, passing three channels where only two `_id` values exist in the table gives a
      // total of 2.
      _total +=__deletionAdapterOfDbChannel.handleMultiple(dbChannels);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // The statement is acquired before the transaction starts, so the finally block can always
    // hand it back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed; on an empty table the result is 0
      // rather than an error.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is not handed to another caller while
      // this transaction is still open.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<DbChannel>> getAll() {
    final String _sql = "SELECT * FROM channel";
    // The second argument is the number of bind parameters; this query has none, so nothing is
    // bound before the callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query until subscription, and every new subscription runs it again
    // against the same statement, so each subscriber sees the table as it is at that moment.
    return Single.fromCallable(new Callable<List<DbChannel>>() {
      @Override
      public List<DbChannel> call() throws Exception {
        // Reads are not wrapped in a transaction; the cursor is closed in finally whether the
        // mapping succeeds or throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Looking columns up by name keeps the mapping correct whatever order SELECT * returns
          // them in; a column missing from the table makes getColumnIndexOrThrow throw and the
          // Single fail.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDbCategoryId = _cursor.getColumnIndexOrThrow("category_id");
          final int _cursorIndexOfChannelNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfDbBannerUrl = _cursor.getColumnIndexOrThrow("banner_url");
          final int _cursorIndexOfS = _cursor.getColumnIndexOrThrow("s");
          final int _cursorIndexOfN = _cursor.getColumnIndexOrThrow("n");
          final int _cursorIndexOfT = _cursor.getColumnIndexOrThrow("t");
          final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
          final int _cursorIndexOfDbStreamUrl = _cursor.getColumnIndexOrThrow("dbStreamUrl");
          final int _cursorIndexOfDbName = _cursor.getColumnIndexOrThrow("dbName");
          final int _cursorIndexOfDbLcn = _cursor.getColumnIndexOrThrow("lcn");
          final int _cursorIndexOfDbRadio = _cursor.getColumnIndexOrThrow("is_radio");
          final int _cursorIndexOfDbListId = _cursor.getColumnIndexOrThrow("dbListId");
          final int _cursorIndexOfDbCatchupUrl = _cursor.getColumnIndexOrThrow("dbCatchupUrl");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("serviceId");
          // getCount sizes the list to the exact row count up front; an empty table yields an
          // empty list rather than an error.
          final List<DbChannel> _result = new ArrayList<DbChannel>(_cursor.getCount());
          // moveToNext starts before the first row, so this loop visits every row exactly once.
          while(_cursor.moveToNext()) {
            final DbChannel _item;
            _item = new DbChannel();
            final Integer _tmp;
            // isNull is checked first so a NULL cell becomes a null Integer instead of a number
            // read from an empty cell.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfId);
            }
            _item.set_Id(_tmp);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfMId);
            }
            _item.setMId(_tmp_1);
            final int _tmp_2;
            // Category id and channel number are read with no null check, since their setters take
            // plain ints.
            _tmp_2 = _cursor.getInt(_cursorIndexOfDbCategoryId);
            _item.setDbCategoryId(_tmp_2);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfChannelNumber);
            _item.setChannel_number(_tmp_3);
            final String _tmp_4;
            // Text columns skip the isNull check and pass the value from getString straight to the
            // setter.
            _tmp_4 = _cursor.getString(_cursorIndexOfDbBannerUrl);
            _item.setDbBannerUrl(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfS)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfS);
            }
            _item.setS(_tmp_5);
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfN)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfN);
            }
            _item.setN(_tmp_6);
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfT)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfT);
            }
            _item.setT(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfContentId);
            _item.setContent_id(_tmp_8);
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfDbStreamUrl);
            _item.setDbStreamUrl(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfDbName);
            _item.setDbName(_tmp_10);
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfDbLcn)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfDbLcn);
            }
            _item.setDbLcn(_tmp_11);
            final boolean _tmp_12;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfDbRadio);
            // Any nonzero stored value maps to true, so 1 and 2 both read as a radio channel and
            // only 0 reads as false.
            _tmp_12 = _tmp_13 != 0;
            _item.setDbRadio(_tmp_12);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfDbListId);
            _item.setDbListId(_tmp_14);
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfDbCatchupUrl);
            _item.setDbCatchupUrl(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfServiceId);
            _item.setServiceId(_tmp_16);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Hands the pooled query back for reuse only when the callable is garbage collected, so the
      // statement stays usable for as many subscriptions as the Single receives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<DbChannel> getbyId(final int channelId) {
    // Filters on the `id` column, not the `_id` column that delete matches on.
    final String _sql = "SELECT * FROM channel where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound now, when getbyId is called, so the returned Maybe always queries for
    // this channelId however late or often it is subscribed.
    _statement.bindLong(_argIndex, channelId);
    return Maybe.fromCallable(new Callable<DbChannel>() {
      @Override
      public DbChannel call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDbCategoryId = _cursor.getColumnIndexOrThrow("category_id");
          final int _cursorIndexOfChannelNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfDbBannerUrl = _cursor.getColumnIndexOrThrow("banner_url");
          final int _cursorIndexOfS = _cursor.getColumnIndexOrThrow("s");
          final int _cursorIndexOfN = _cursor.getColumnIndexOrThrow("n");
          final int _cursorIndexOfT = _cursor.getColumnIndexOrThrow("t");
          final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
          final int _cursorIndexOfDbStreamUrl = _cursor.getColumnIndexOrThrow("dbStreamUrl");
          final int _cursorIndexOfDbName = _cursor.getColumnIndexOrThrow("dbName");
          final int _cursorIndexOfDbLcn = _cursor.getColumnIndexOrThrow("lcn");
          final int _cursorIndexOfDbRadio = _cursor.getColumnIndexOrThrow("is_radio");
          final int _cursorIndexOfDbListId = _cursor.getColumnIndexOrThrow("dbListId");
          final int _cursorIndexOfDbCatchupUrl = _cursor.getColumnIndexOrThrow("dbCatchupUrl");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("serviceId");
          final DbChannel _result;
          // Only the first matching row is mapped; if several rows share this id the rest are
          // ignored, and with no ORDER BY which row comes first is left to SQLite.
          if(_cursor.moveToFirst()) {
            _result = new DbChannel();
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfId);
            }
            _result.set_Id(_tmp);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfMId);
            }
            _result.setMId(_tmp_1);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDbCategoryId);
            _result.setDbCategoryId(_tmp_2);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfChannelNumber);
            _result.setChannel_number(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfDbBannerUrl);
            _result.setDbBannerUrl(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfS)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfS);
            }
            _result.setS(_tmp_5);
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfN)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfN);
            }
            _result.setN(_tmp_6);
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfT)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfT);
            }
            _result.setT(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfContentId);
            _result.setContent_id(_tmp_8);
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfDbStreamUrl);
            _result.setDbStreamUrl(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfDbName);
            _result.setDbName(_tmp_10);
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfDbLcn)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfDbLcn);
            }
            _result.setDbLcn(_tmp_11);
            final boolean _tmp_12;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfDbRadio);
            _tmp_12 = _tmp_13 != 0;
            _result.setDbRadio(_tmp_12);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfDbListId);
            _result.setDbListId(_tmp_14);
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfDbCatchupUrl);
            _result.setDbCatchupUrl(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfServiceId);
            _result.setServiceId(_tmp_16);
          } else {
            // A null return from the callable makes the Maybe complete without a value instead of
            // failing, so callers see no match as an empty Maybe.
            _result = null;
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
  public Single<Integer> getCategoryForChannel(final int channelId, final String categoryId) {
    // Looks for a category of the channel that differs from the one given, using the first
    // matching row only.
    final String _sql = "SELECT category_id FROM channel where id = ? AND category_id != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    _argIndex = 2;
    // A null categoryId binds NULL, and `category_id != NULL` is never true in SQL, so no row
    // matches and the Single fails below.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    // A Single must emit a value, so an empty outcome is turned into an error below rather than
    // returned.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // Only the first selected column exists here, so index 0 is read directly instead of
            // by name.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // Both no rows and a first row whose category_id is NULL reach this check and end in
          // EmptyResultSetException, whose message carries the SQL text.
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
  public Single<List<Integer>> getCategoryForChannel(final int channelId) {
    // One channel id may appear on several rows, so this returns every category_id stored for it.
    final String _sql = "SELECT category_id FROM channel where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    return Single.fromCallable(new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Unlike the two-argument overload, no match gives an empty list rather than an error,
          // and NULL cells are added as null entries.
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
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
  public Maybe<List<DbChannel>> getChannelsByName(final String text) {
    // The text is passed unchanged to LIKE, so callers must add their own wildcards: "%news%"
    // matches any name containing news, while "news" matches only a name equal to it.
    final String _sql = "SELECT * FROM channel WHERE dbName LIKE ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null search text binds NULL, and LIKE NULL matches no row, so the result is an empty list.
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    // The callable always returns a list, possibly empty, so this Maybe emits a value on every
    // successful run and never completes empty.
    return Maybe.fromCallable(new Callable<List<DbChannel>>() {
      @Override
      public List<DbChannel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDbCategoryId = _cursor.getColumnIndexOrThrow("category_id");
          final int _cursorIndexOfChannelNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfDbBannerUrl = _cursor.getColumnIndexOrThrow("banner_url");
          final int _cursorIndexOfS = _cursor.getColumnIndexOrThrow("s");
          final int _cursorIndexOfN = _cursor.getColumnIndexOrThrow("n");
          final int _cursorIndexOfT = _cursor.getColumnIndexOrThrow("t");
          final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
          final int _cursorIndexOfDbStreamUrl = _cursor.getColumnIndexOrThrow("dbStreamUrl");
          final int _cursorIndexOfDbName = _cursor.getColumnIndexOrThrow("dbName");
          final int _cursorIndexOfDbLcn = _cursor.getColumnIndexOrThrow("lcn");
          final int _cursorIndexOfDbRadio = _cursor.getColumnIndexOrThrow("is_radio");
          final int _cursorIndexOfDbListId = _cursor.getColumnIndexOrThrow("dbListId");
          final int _cursorIndexOfDbCatchupUrl = _cursor.getColumnIndexOrThrow("dbCatchupUrl");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("serviceId");
          // The mapping below is the same column-by-column conversion used by getAll, applied to
          // each row that matched the name filter.
          final List<DbChannel> _result = new ArrayList<DbChannel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbChannel _item;
            _item = new DbChannel();
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfId);
            }
            _item.set_Id(_tmp);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfMId);
            }
            _item.setMId(_tmp_1);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDbCategoryId);
            _item.setDbCategoryId(_tmp_2);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfChannelNumber);
            _item.setChannel_number(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfDbBannerUrl);
            _item.setDbBannerUrl(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfS)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfS);
            }
            _item.setS(_tmp_5);
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfN)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfN);
            }
            _item.setN(_tmp_6);
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfT)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfT);
            }
            _item.setT(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfContentId);
            _item.setContent_id(_tmp_8);
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfDbStreamUrl);
            _item.setDbStreamUrl(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfDbName);
            _item.setDbName(_tmp_10);
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfDbLcn)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfDbLcn);
            }
            _item.setDbLcn(_tmp_11);
            final boolean _tmp_12;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfDbRadio);
            // As in the other readers, a nonzero is_radio value becomes true and 0 becomes false.
            _tmp_12 = _tmp_13 != 0;
            _item.setDbRadio(_tmp_12);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfDbListId);
            _item.setDbListId(_tmp_14);
            final String _tmp_15;
            _tmp_15 = _cursor.getString(_cursorIndexOfDbCatchupUrl);
            _item.setDbCatchupUrl(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfServiceId);
            _item.setServiceId(_tmp_16);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement only once the callable is garbage collected, matching the
      // release done by the other readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
