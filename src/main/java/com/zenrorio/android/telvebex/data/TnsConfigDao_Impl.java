/*
 * Saves TelveBexDataItem rows to the TnsConfigTable SQLite table and reads them back through Room.
 * The constructor builds one insertion adapter, which storeConfig reuses to write a whole list
 * inside one transaction, so a failure partway leaves none of that call's rows saved.
 * getItemByChannelId binds the channel id on the calling thread. It then passes a Callable to
 * CoroutinesRoom.execute, which runs the cursor read and resumes the Continuation with the first
 * matching row or null.
 */
package com.zenrorio.android.telvebex.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrorio.android.telvebex.api.model.ui.TelveBexDataItem;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class TnsConfigDao_Impl implements TnsConfigDao {
  /**
   * Database handle shared by the insertion adapter, the transaction calls and the query path.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TelveBexDataItem> __insertionAdapterOfTelveBexDataItem;

  public TnsConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTelveBexDataItem = new EntityInsertionAdapter<TelveBexDataItem>(__db) {
      @Override
      public String createQuery() {
        // If a row conflicts with an existing key, this statement replaces that row instead of
        // failing. The column order here fixes the placeholder positions 1 to 7 that bind fills.
        return "INSERT OR REPLACE INTO `TnsConfigTable` (`id`,`catId`,`vcId`,`vcVersion`,`accountName`,`tmSec`,`channelId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TelveBexDataItem value) {
        // bindString does not accept null, so each nullable text field is bound as SQL NULL
        // explicitly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // The numeric fields have no null branch and are bound with bindLong.
        stmt.bindLong(2, value.getCatId());
        stmt.bindLong(3, value.getVcId());
        stmt.bindLong(4, value.getVcVersion());
        if (value.getAccountName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAccountName());
        }
        if (value.getTmSec() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTmSec());
        }
        stmt.bindLong(7, value.getChannelId());
      }
    };
  }

  @Override
  public void storeConfig(final List<TelveBexDataItem> items) {
    // Throws if this blocking method is called from inside a coroutine-based Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item goes through the same compiled statement. An empty list runs no inserts.
      __insertionAdapterOfTelveBexDataItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      // The changes are committed only if setTransactionSuccessful ran. If the insert throws, the
      // transaction is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public Object getItemByChannelId(final String channelId,
      final Continuation<? super TelveBexDataItem> extraGeneratedParameter) {
    final String _sql = "SELECT * FROM tnsconfigtable WHERE channelId = ?";
    // Takes a pooled query with one argument slot. It must be released once, which the finally
    // block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    // Lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TelveBexDataItem>() {
      @Override
      public TelveBexDataItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the order of SELECT * does not matter. A missing
          // column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
          final int _cursorIndexOfVcId = CursorUtil.getColumnIndexOrThrow(_cursor, "vcId");
          final int _cursorIndexOfVcVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "vcVersion");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
          final int _cursorIndexOfTmSec = CursorUtil.getColumnIndexOrThrow(_cursor, "tmSec");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final TelveBexDataItem _result;
          // Only the first row is mapped. If several rows share a channelId, the rest are ignored.
          // No match gives null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmpCatId;
            _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
            final int _tmpVcId;
            _tmpVcId = _cursor.getInt(_cursorIndexOfVcId);
            final int _tmpVcVersion;
            _tmpVcVersion = _cursor.getInt(_cursorIndexOfVcVersion);
            final String _tmpAccountName;
            if (_cursor.isNull(_cursorIndexOfAccountName)) {
              _tmpAccountName = null;
            } else {
              _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            }
            final String _tmpTmSec;
            if (_cursor.isNull(_cursorIndexOfTmSec)) {
              _tmpTmSec = null;
            } else {
              _tmpTmSec = _cursor.getString(_cursorIndexOfTmSec);
            }
            final long _tmpChannelId;
            _tmpChannelId = _cursor.getLong(_cursorIndexOfChannelId);
            _result = new TelveBexDataItem(_tmpId,_tmpCatId,_tmpVcId,_tmpVcVersion,_tmpAccountName,_tmpTmSec,_tmpChannelId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool, and both happen even
          // when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, extraGeneratedParameter);
  }

  /**
   * The entity needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
