/*
 * Implements notification storage on a Room database: Notification rows are inserted and deleted
 * through prebuilt statements inside transactions, rows up to a given start time are purged, and
 * rows are read either as bare Notification objects or as NotificationWithChannel objects joined
 * to channel rows. Each read is wrapped in an RxJava Maybe or Single whose callable runs the query
 * only when subscribed, and each holds its pooled query until the callable is finalized. The
 * joined reads first build one result per row plus a map from channel name to a shared list, then
 * __fetchDbChannels fills those lists in place from the channel table, matched on its dbName
 * column.
 */
package com.zenrorio.core.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import androidx.collection.ArrayMap;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class NotificationDao_Impl implements NotificationDao {
  /**
   * Database the adapters and statements below are compiled against; every write in this class
   * opens and closes its own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose INSERT OR IGNORE skips a row that conflicts with an existing one instead
   * of aborting the statement.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNotification;

  /**
   * Delete adapter that identifies a row only by the pair serviceId and startTime, so the other
   * fields of the passed Notification play no part in matching.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotification;

  /**
   * Reusable compiled statement for clearNotifications; it must be acquired before and released
   * after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearNotifications;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `notification`(`channelName`,`startTime`,`title`,`serviceId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // Nullable text fields are bound as SQL NULL when absent, while startTime is a primitive
        // long and is always bound as a number.
        if (value.getChannelName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelName());
        }
        stmt.bindLong(2, value.getStartTime());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServiceId());
        }
      }
    };
    this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notification` WHERE `serviceId` = ? AND `startTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // Parameter positions follow the WHERE clause: serviceId first, then startTime.
        if (value.getServiceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getServiceId());
        }
        stmt.bindLong(2, value.getStartTime());
      }
    };
    this.__preparedStmtOfClearNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose startTime is at or before the bound value, e.g. binding 1000
        // removes rows with 999 and 1000 but keeps 1001.
        final String _query = "DELETE FROM notification WHERE startTime <= ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(final Notification... notificationList) {
    // The whole batch runs in one transaction, so if any row throws, endTransaction without
    // setTransactionSuccessful rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      // Yields one row id per argument, in argument order.
      List<Long> _result = __insertionAdapterOfNotification.insertAndReturnIdsList(notificationList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final Notification... notificationList) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete once per argument and sums the affected row counts; an
      // argument matching nothing adds 0, and a repeated argument adds 0 the second time because
      // its rows are already gone.
      _total += __deletionAdapterOfNotification.handleMultiple(notificationList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearNotifications(final long modifyTime) {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNotifications.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, modifyTime);
      // The result is the number of rows deleted.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearNotifications.release(_stmt);
    }
  }

  @Override
  public Maybe<List<NotificationWithChannel>> getAll() {
    final String _sql = "SELECT * FROM notification";
    // The pooled query is taken at the call, not at subscription, and is not returned to the pool
    // when the query finishes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<NotificationWithChannel>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<NotificationWithChannel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Holds one list per distinct channelName; all rows with the same channel share one list
          // instance, which __fetchDbChannels fills after the loop.
          final ArrayMap<String, ArrayList<DbChannel>> _map = new ArrayMap<>();
          final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("serviceId");
          // Presized to the row count; an empty table yields an empty list, which the Maybe emits
          // as a value rather than completing empty.
          final List<NotificationWithChannel> _result = new ArrayList<NotificationWithChannel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Notification _item_1;
            // The Notification is left null only when all four columns are null together; a row
            // with any non-null column still produces an object.
            final boolean _cursorIndexIsNull = _cursor.isNull(_cursorIndexOfChannelName)
                && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfTitle)
                && _cursor.isNull(_cursorIndexOfServiceId);
            if (_cursorIndexIsNull) {
              _item_1 = null;
            } else {
              _item_1 = new Notification();
              final String _tmpChannelName;
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
              _item_1.setChannelName(_tmpChannelName);
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
              _item_1.setStartTime(_tmpStartTime);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _item_1.setTitle(_tmpTitle);
              final String _tmpServiceId;
              _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
              _item_1.setServiceId(_tmpServiceId);
            }
            final NotificationWithChannel _item;
            _item = new NotificationWithChannel();
            final String _tmpKey;
            // A null channelName gives no key, so that item gets no channel list set and is never
            // matched against channel rows.
            if (! _cursor.isNull(_cursorIndexOfChannelName)) {
              _tmpKey = _cursor.getString(_cursorIndexOfChannelName);
              ArrayList<DbChannel> _tmpDbChannelCollection = _map.get(_tmpKey);
              if (_tmpDbChannelCollection == null) {
                _tmpDbChannelCollection = new ArrayList<DbChannel>();
                _map.put(_tmpKey, _tmpDbChannelCollection);
              }
              // The list is still empty at this point; because it is shared by reference, rows
              // added later by __fetchDbChannels show up here.
              _item.setDbChannel(_tmpDbChannelCollection);
            }
            _item.setNotification(_item_1);
            _result.add(_item);
          }
          // Must run after the loop and before returning, because until then every channel list
          // attached to the results is empty.
          __fetchDbChannels(_map);
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<NotificationWithChannel> getFirst() {
    // Picks the row with the smallest startTime; ties are broken in no defined order.
    final String _sql = "SELECT * FROM notification ORDER BY startTime LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<NotificationWithChannel>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public NotificationWithChannel call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final ArrayMap<String, ArrayList<DbChannel>> _map = new ArrayMap<>();
          final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("serviceId");
          final NotificationWithChannel _result;
          // With no row _result stays null, which Maybe.fromCallable turns into an empty
          // completion instead of an emitted value.
          if(_cursor.moveToFirst()) {
            final Notification _item_1;
            final boolean _cursorIndexIsNull = _cursor.isNull(_cursorIndexOfChannelName)
                && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfTitle)
                && _cursor.isNull(_cursorIndexOfServiceId);
            if (_cursorIndexIsNull) {
              _item_1 = null;
            } else {
              _item_1 = new Notification();
              final String _tmpChannelName;
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
              _item_1.setChannelName(_tmpChannelName);
              final long _tmpStartTime;
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
              _item_1.setStartTime(_tmpStartTime);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _item_1.setTitle(_tmpTitle);
              final String _tmpServiceId;
              _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
              _item_1.setServiceId(_tmpServiceId);
            }
            _result = new NotificationWithChannel();
            final String _tmpKey;
            if (! _cursor.isNull(_cursorIndexOfChannelName)) {
              _tmpKey = _cursor.getString(_cursorIndexOfChannelName);
              ArrayList<DbChannel> _tmpDbChannelCollection = _map.get(_tmpKey);
              if (_tmpDbChannelCollection == null) {
                _tmpDbChannelCollection = new ArrayList<DbChannel>();
                _map.put(_tmpKey, _tmpDbChannelCollection);
              }
              _result.setDbChannel(_tmpDbChannelCollection);
            }
            _result.setNotification(_item_1);
          } else {
            _result = null;
          }
          // When there was no row or its channelName was null, the map is empty and the fetch
          // returns without querying.
          __fetchDbChannels(_map);
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<Notification> getFirstNotification() {
    // Same row as getFirst but without the channel join, so no map or fetch is needed.
    final String _sql = "SELECT * FROM notification ORDER BY startTime LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Notification>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Notification call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("serviceId");
          final Notification _result;
          if(_cursor.moveToFirst()) {
            _result = new Notification();
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            _result.setChannelName(_tmpChannelName);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            _result.setStartTime(_tmpStartTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            _result.setServiceId(_tmpServiceId);
          } else {
            // A null result makes the Maybe complete empty.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<List<Notification>> getAllNotifications() {
    final String _sql = "SELECT * FROM notification";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Notification>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Notification> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("serviceId");
          // Every row becomes a Notification, including one whose columns are all null, unlike
          // getAll, which maps such a row to a null Notification.
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Notification _item;
            _item = new Notification();
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            _item.setChannelName(_tmpChannelName);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            _item.setStartTime(_tmpStartTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            _item.setServiceId(_tmpServiceId);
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
  public Single<Notification> getNotification(final String startTime, final String serviceId) {
    // Both arguments are bound eagerly at the call; LIMIT 1 keeps a single row when several share
    // the pair.
    final String _sql = "SELECT * FROM notification WHERE serviceId = ? AND startTime = ? ORDER BY startTime LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bound in SQL order, serviceId then startTime, which is the reverse of the parameter list; a
    // null binds SQL NULL, and since = never matches NULL the query then finds no row.
    if (serviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceId);
    }
    _argIndex = 2;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    return Single.fromCallable(new Callable<Notification>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Notification call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("serviceId");
          final Notification _result;
          if(_cursor.moveToFirst()) {
            _result = new Notification();
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            _result.setChannelName(_tmpChannelName);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            _result.setStartTime(_tmpStartTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            _result.setServiceId(_tmpServiceId);
          } else {
            _result = null;
          }
          // Single cannot emit null, so an empty result becomes an EmptyResultSetException
          // carrying the SQL text.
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

  /**
   * Fills the channel lists in _map in place: each key is a channel name, and every channel row
   * whose dbName equals that key is appended to the key's list. Callers must create a list for
   * every key beforehand, since rows whose key has no list are dropped.
   */
  private void __fetchDbChannels(final ArrayMap<String, ArrayList<DbChannel>> _map) {
    Set<String> __mapKeySet = _map.keySet();
    // No keys means nothing to fill, so no query is issued.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Each key needs one bind parameter, so a larger map is split into batches of at most
    // RoomDatabase.MAX_BIND_PARAMETER_CNT keys handled by recursive calls; with a limit of N, 2N+5
    // keys go out as batches of N, N and 5.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<DbChannel>> _tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // The batch maps hold the same list objects as _map, so rows added through a batch land in
        // the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchDbChannels(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the remaining partial batch; when the key count is an exact multiple of the limit
      // nothing remains and this is skipped.
      if(_tmpIndex > 0) {
        __fetchDbChannels(_tmpInnerMap);
      }
      // Returns after batching so the oversized key set is never bound in one statement.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `_id`,`id`,`category_id`,`number`,`banner_url`,`s`,`n`,`t`,`content_id`,`dbStreamUrl`,`dbName`,`lcn`,`is_radio`,`dbListId`,`dbCatchupUrl`,`serviceId` FROM `channel` WHERE `dbName` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key, comma separated, e.g. three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key set iteration order to positions 1 to n; the callers in this class add
    // only non-null keys, but a null would bind SQL NULL.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs synchronously on the caller's thread, inside the callable that invoked it.
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("dbName");
      // Without a dbName column in the result nothing can be matched, so the lists are left empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDbCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfChannel_number = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfDbBannerUrl = _cursor.getColumnIndexOrThrow("banner_url");
      final int _cursorIndexOfSatelliteId = _cursor.getColumnIndexOrThrow("s");
      final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("n");
      final int _cursorIndexOfTransportId = _cursor.getColumnIndexOrThrow("t");
      final int _cursorIndexOfContent_id = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfDbStreamUrl = _cursor.getColumnIndexOrThrow("dbStreamUrl");
      final int _cursorIndexOfDbName = _cursor.getColumnIndexOrThrow("dbName");
      final int _cursorIndexOfDbLcn = _cursor.getColumnIndexOrThrow("lcn");
      final int _cursorIndexOfDbRadio = _cursor.getColumnIndexOrThrow("is_radio");
      final int _cursorIndexOfDbListId = _cursor.getColumnIndexOrThrow("dbListId");
      final int _cursorIndexOfDbCatchupUrl = _cursor.getColumnIndexOrThrow("dbCatchupUrl");
      final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("serviceId");
      while(_cursor.moveToNext()) {
        // Channel rows with a null dbName, or a dbName that is not a key of the map, are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          ArrayList<DbChannel> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final DbChannel _item_1;
            _item_1 = new DbChannel();
            final Integer _tmpId;
            // Nullable integer columns are checked with isNull and mapped to a null Integer, while
            // fields held as primitive int are read directly.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item_1.set_Id(_tmpId);
            final Integer _tmpMId;
            if (_cursor.isNull(_cursorIndexOfMId)) {
              _tmpMId = null;
            } else {
              _tmpMId = _cursor.getInt(_cursorIndexOfMId);
            }
            _item_1.setMId(_tmpMId);
            final int _tmpDbCategoryId;
            _tmpDbCategoryId = _cursor.getInt(_cursorIndexOfDbCategoryId);
            _item_1.setDbCategoryId(_tmpDbCategoryId);
            final int _tmpChannel_number;
            _tmpChannel_number = _cursor.getInt(_cursorIndexOfChannel_number);
            _item_1.setChannel_number(_tmpChannel_number);
            final String _tmpDbBannerUrl;
            _tmpDbBannerUrl = _cursor.getString(_cursorIndexOfDbBannerUrl);
            _item_1.setDbBannerUrl(_tmpDbBannerUrl);
            final Integer _tmpSatelliteId;
            if (_cursor.isNull(_cursorIndexOfSatelliteId)) {
              _tmpSatelliteId = null;
            } else {
              _tmpSatelliteId = _cursor.getInt(_cursorIndexOfSatelliteId);
            }
            _item_1.setS(_tmpSatelliteId);
            final Integer _tmpNetworkId;
            if (_cursor.isNull(_cursorIndexOfNetworkId)) {
              _tmpNetworkId = null;
            } else {
              _tmpNetworkId = _cursor.getInt(_cursorIndexOfNetworkId);
            }
            _item_1.setN(_tmpNetworkId);
            final Integer _tmpTransportId;
            if (_cursor.isNull(_cursorIndexOfTransportId)) {
              _tmpTransportId = null;
            } else {
              _tmpTransportId = _cursor.getInt(_cursorIndexOfTransportId);
            }
            _item_1.setT(_tmpTransportId);
            final String _tmpContent_id;
            _tmpContent_id = _cursor.getString(_cursorIndexOfContent_id);
            _item_1.setContent_id(_tmpContent_id);
            final String _tmpDbStreamUrl;
            _tmpDbStreamUrl = _cursor.getString(_cursorIndexOfDbStreamUrl);
            _item_1.setDbStreamUrl(_tmpDbStreamUrl);
            final String _tmpDbName;
            _tmpDbName = _cursor.getString(_cursorIndexOfDbName);
            _item_1.setDbName(_tmpDbName);
            final Integer _tmpDbLcn;
            if (_cursor.isNull(_cursorIndexOfDbLcn)) {
              _tmpDbLcn = null;
            } else {
              _tmpDbLcn = _cursor.getInt(_cursorIndexOfDbLcn);
            }
            _item_1.setDbLcn(_tmpDbLcn);
            final boolean _tmpDbRadio;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDbRadio);
            // is_radio is stored as an integer and any nonzero value means true, e.g. 1 or 2 give
            // true and 0 gives false.
            _tmpDbRadio = _tmp != 0;
            _item_1.setDbRadio(_tmpDbRadio);
            final String _tmpDbListId;
            _tmpDbListId = _cursor.getString(_cursorIndexOfDbListId);
            _item_1.setDbListId(_tmpDbListId);
            final String _tmpDbCatchupUrl;
            _tmpDbCatchupUrl = _cursor.getString(_cursorIndexOfDbCatchupUrl);
            _item_1.setDbCatchupUrl(_tmpDbCatchupUrl);
            final String _tmpServiceId;
            _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            _item_1.setServiceId(_tmpServiceId);
            // Every notification with this channel name holds this same list, so each of them sees
            // the added channel.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
