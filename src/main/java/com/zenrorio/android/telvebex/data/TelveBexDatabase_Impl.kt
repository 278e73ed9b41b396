/*
 * Builds the Room open helper for a one-table schema at version 1. A delegate creates, drops,
 * validates and opens TnsConfigTable, and is wrapped in a RoomOpenHelper that the configured
 * SQLite helper factory receives. On open, the stored identity hash and the live table layout are
 * checked against what this class expects. The DAO is created lazily and shared, and
 * clearAllTables empties the table in a transaction before compacting the file.
 */
package com.zenrorio.android.telvebex.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TelveBexDatabase_Impl : TelveBexDatabase() {
  /**
   * Created on the first getTnsConfigDao call and reused afterwards, so every caller shares one
   * DAO bound to this database.
   */
  private val _tnsConfigDao: Lazy<TnsConfigDao> = lazy {
    TnsConfigDao_Impl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Column names, types and NOT NULL flags here must match onValidateSchema below, or a
        // freshly created file fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TnsConfigTable` (`id` TEXT NOT NULL, `catId` INTEGER NOT NULL, `vcId` INTEGER NOT NULL, `vcVersion` INTEGER NOT NULL, `accountName` TEXT NOT NULL, `tmSec` TEXT NOT NULL, `channelId` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The master table keeps a single row under a fixed id, so INSERT OR REPLACE overwrites
        // the hash instead of adding rows; the hash must equal the one passed to RoomOpenHelper
        // below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'febbf784e41f2e0f66c14bdbb79a7f78')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `TnsConfigTable`")
        // Registered callbacks hear of the destructive migration only after the table has been
        // dropped.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // The handle is stored before the invalidation tracker starts and before user callbacks
        // run, so those callbacks can already use it.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsTnsConfigTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        // Arguments are name, SQL type, NOT NULL, primary-key position and default; id is position
        // 1 of a one-column key, and every other column has 0.
        _columnsTnsConfigTable.put("id", Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTnsConfigTable.put("catId", Column("catId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTnsConfigTable.put("vcId", Column("vcId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTnsConfigTable.put("vcVersion", Column("vcVersion", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTnsConfigTable.put("accountName", Column("accountName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTnsConfigTable.put("tmSec", Column("tmSec", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTnsConfigTable.put("channelId", Column("channelId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTnsConfigTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTnsConfigTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTnsConfigTable: TableInfo = TableInfo("TnsConfigTable", _columnsTnsConfigTable,
            _foreignKeysTnsConfigTable, _indicesTnsConfigTable)
        // Reads the table as it exists in the file; any difference from the expected columns,
        // foreign keys or indices fails validation.
        val _existingTnsConfigTable: TableInfo = read(db, "TnsConfigTable")
        if (!_infoTnsConfigTable.equals(_existingTnsConfigTable)) {
          // The message shows the expected table info and then the found info, so a mismatch can
          // be diagnosed from Room's error text.
          return RoomOpenHelper.ValidationResult(false,
              """
              |TnsConfigTable(com.zenrorio.android.telvebex.api.model.ui.TelveBexDataItem).
              | Expected:
              |""".trimMargin() + _infoTnsConfigTable + """
              |
              | Found:
              |""".trimMargin() + _existingTnsConfigTable)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "febbf784e41f2e0f66c14bdbb79a7f78", "ba84b0f74ab3876db2884ca5dce919f9")
    // The helper gets the configured file name and the callback above, so create, open and migrate
    // events are routed back to the delegate.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.Companion.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * No shadow or view tables are mapped, and TnsConfigTable is the only table observed for
   * changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, HashMap<String, String>(0),
      HashMap<String, Set<String>>(0),"TnsConfigTable")

  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `TnsConfigTable`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs after the transaction ends, even on failure; the checkpoint flushes the write-ahead
      // log so that VACUUM can reclaim space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // Keys the converter list by the DAO interface, so Room can check that each converter this DAO
    // needs was supplied.
    _typeConvertersMap.put(TnsConfigDao::class.java, TnsConfigDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
        HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // With no auto-migrations, moving past version 1 depends on migrations passed to the database
    // builder or on a destructive fallback.
    val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
    return _autoMigrations
  }

  public override fun getTnsConfigDao(): TnsConfigDao = _tnsConfigDao.value
}
