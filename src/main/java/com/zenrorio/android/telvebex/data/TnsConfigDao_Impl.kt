/*
 * Writes and reads TnsConfigTable rows for the DAO interface. An insertion adapter built in init
 * prepares an INSERT OR REPLACE statement and binds each item's seven fields, and insertAll runs
 * it inside one transaction. getByChannelId runs a pooled one-argument query through Room's
 * coroutine executor and maps at most one row back to an item.
 */
package com.zenrorio.android.telvebex.data

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import telvebex.TelveBexDataItem
import com.zenrorio.android.telvebex.data.TnsConfigDao
import java.util.concurrent.Callable

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TnsConfigDao_Impl(
  __db: RoomDatabase,
) : TnsConfigDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfTelveBexDataItem: EntityInsertionAdapter<TelveBexDataItem>
  init {
    this.__db = __db
    this.__insertionAdapterOfTelveBexDataItem = object : EntityInsertionAdapter<TelveBexDataItem>(__db) {
      // A row with an existing id is replaced, so if a batch repeats an id, only the last item
      // with that id stays.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `TnsConfigTable` (`id`,`catId`,`vcId`,`vcVersion`,`accountName`,`tmSec`,`channelId`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TelveBexDataItem) {
        // Indices are 1-based and follow the column order in createQuery; Int fields are widened
        // to Long, and channelId is bound as it is.
        statement.bindString(1, entity.id)
        statement.bindLong(2, entity.catId.toLong())
        statement.bindLong(3, entity.vcId.toLong())
        statement.bindLong(4, entity.vcVersion.toLong())
        statement.bindString(5, entity.accountName)
        statement.bindString(6, entity.tmSec)
        statement.bindLong(7, entity.channelId)
      }
    }
  }

  public override fun insertAll(items: List<TelveBexDataItem>): Unit {
    // Guards against mixing this blocking insert with an active suspending transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // The batch commits as a whole: if any row fails, endTransaction rolls back every row, and
      // an empty list commits nothing.
      __insertionAdapterOfTelveBexDataItem.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override suspend fun getByChannelId(channelId: String): TelveBexDataItem? {
    val _sql: String = "SELECT * FROM tnsconfigtable WHERE channelId = ?"
    // Borrows a pooled statement sized for one argument, which is returned by release in the
    // finally block.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, channelId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // false means the query needs no transaction; the signal lets coroutine cancellation abort a
    // query that is still running.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<TelveBexDataItem?> {
      public override fun call(): TelveBexDataItem? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfCatId: Int = getColumnIndexOrThrow(_cursor, "catId")
          val _cursorIndexOfVcId: Int = getColumnIndexOrThrow(_cursor, "vcId")
          val _cursorIndexOfVcVersion: Int = getColumnIndexOrThrow(_cursor, "vcVersion")
          val _cursorIndexOfAccountName: Int = getColumnIndexOrThrow(_cursor, "accountName")
          val _cursorIndexOfTmSec: Int = getColumnIndexOrThrow(_cursor, "tmSec")
          val _cursorIndexOfChannelId: Int = getColumnIndexOrThrow(_cursor, "channelId")
          val _result: TelveBexDataItem?
          if (_cursor.moveToFirst()) {
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpCatId: Int
            _tmpCatId = _cursor.getInt(_cursorIndexOfCatId)
            val _tmpVcId: Int
            _tmpVcId = _cursor.getInt(_cursorIndexOfVcId)
            val _tmpVcVersion: Int
            _tmpVcVersion = _cursor.getInt(_cursorIndexOfVcVersion)
            val _tmpAccountName: String
            _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName)
            val _tmpTmSec: String
            _tmpTmSec = _cursor.getString(_cursorIndexOfTmSec)
            val _tmpChannelId: Long
            _tmpChannelId = _cursor.getLong(_cursorIndexOfChannelId)
            _result = TelveBexDataItem(_tmpId,_tmpCatId,_tmpVcId,_tmpVcVersion,_tmpAccountName,_tmpTmSec,_tmpChannelId)
          } else {
            _result = null
          }
          return _result
        } finally {
          // Closes the cursor and releases the statement on every path, including exceptions
          // thrown while mapping.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public companion object {
    /**
     * Qualified so that the call reaches the library function instead of recursing into this
     * member of the same name.
     */
    public fun emptyList(): List<Class<*>> = kotlin.collections.emptyList()
  }
}
