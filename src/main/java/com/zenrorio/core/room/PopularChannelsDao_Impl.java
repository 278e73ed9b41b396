/*
 * Stores and reads per-channel counts in the popular_channels table of a Room database. Writes go
 * through one insert adapter inside a transaction and replace any conflicting row rather than keep
 * it. Reads are wrapped in RxJava sources that query only when subscribed: a Maybe listing up to
 * fifteen rows by descending count, and a Single for one channel that fails with
 * EmptyResultSetException when no row matches.
 */
package com.zenrorio.core.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class PopularChannelsDao_Impl implements PopularChannelsDao {
  /**
   * Database used for every transaction and query in this class.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPopularChannels;

  public PopularChannelsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPopularChannels = new EntityInsertionAdapter<PopularChannels>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any row that conflicts with the new one before inserting it, so the
        // newly written count wins.
        return "INSERT OR REPLACE INTO `popular_channels`(`channelId`,`count`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopularChannels value) {
        stmt.bindLong(1, value.getChannelId());
        stmt.bindLong(2, value.getCount());
      }
    };
  }

  @Override
  public List<Long> insertAll(final PopularChannels... popularChannelsList) {
    // One transaction covers the whole batch, so a failure part way rolls back the rows already
    // written; the result holds one row id per argument, in argument order.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfPopularChannels.insertAndReturnIdsList(popularChannelsList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final PopularChannels popularChannels) {
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row.
      long _result = __insertionAdapterOfPopularChannels.insertAndReturnId(popularChannels);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<PopularChannels>> getAllPopulars() {
    // Only the fifteen highest counts are read; rows with equal counts come back in no defined
    // order.
    final String _sql = "SELECT * FROM popular_channels ORDER BY count DESC LIMIT 15";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<PopularChannels>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PopularChannels> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
          final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
          // An empty table gives an empty list, emitted as a value rather than an empty
          // completion.
          final List<PopularChannels> _result = new ArrayList<PopularChannels>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PopularChannels _item;
            _item = new PopularChannels();
            final int _tmpChannelId;
            _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            _item.setChannelId(_tmpChannelId);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.setCount(_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<PopularChannels> getPopularWithId(final String channelId) {
    final String _sql = "SELECT * FROM popular_channels where channelId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds SQL NULL, which never equals anything under =, so the Single then fails with
    // EmptyResultSetException.
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    return Single.fromCallable(new Callable<PopularChannels>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public PopularChannels call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
          final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
          final PopularChannels _result;
          if(_cursor.moveToFirst()) {
            _result = new PopularChannels();
            final int _tmpChannelId;
            _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            _result.setChannelId(_tmpChannelId);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _result.setCount(_tmpCount);
          } else {
            _result = null;
          }
          // Single cannot carry null, so a missing row is reported as EmptyResultSetException with
          // the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
