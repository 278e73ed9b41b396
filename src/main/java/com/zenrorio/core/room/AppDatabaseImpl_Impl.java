/*
 * Builds and manages an Android Room SQLite database of eight tables: category, channel,
 * mds_program, entity, notification, popular_channels, mds_program_temp and profile.
 * createOpenHelper passes a RoomOpenHelper delegate to the configured SQLite factory. The delegate
 * creates the tables for a new file, drops them when the schema is rebuilt, checks each table's
 * shape after migrations, and connects the open database to the invalidation tracker. The tracker
 * watches the same eight tables, and clearAllTables empties them in one transaction. Each DAO
 * getter creates its implementation lazily, once, and gives it this database instance.
 */
package com.zenrorio.core.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabaseImpl_Impl extends AppDatabaseImpl {
  /**
   * Each DAO field starts null and is set at most once by its getter below. volatile lets the
   * getter's unlocked first check see an instance that another thread has fully published under
   * the lock.
   */
  private volatile CategoryDao _categoryDao;

  private volatile ChannelDao _channelDao;

  private volatile MdsProgramDao _mdsProgramDao;

  private volatile MdsProgramDaoForTemproaryTb _mdsProgramDaoForTemproaryTb;

  private volatile EntityDao _entityDao;

  private volatile NotificationDao _notificationDao;

  private volatile CategoryChannelJoinDao _categoryChannelJoinDao;

  private volatile PopularChannelsDao _popularChannelsDao;

  private volatile ProfileDao _profileDao;

  /**
   * Room calls this while building the database. The returned helper is not opened here: the
   * delegate callbacks below run when a readable or writable database is first requested.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 6 goes to the delegate, and RoomOpenHelper compares it with the version
    // stored in the file to decide whether to create, migrate or rebuild. The two strings after
    // the delegate are the identity hash and the legacy hash that RoomOpenHelper checks against
    // room_master_table, so the first one must equal the value that createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the file has no schema yet. category keys on the id the caller supplies,
        // with no autoincrement, so inserting the same id twice conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // channel has its own autoincrement row key _id. Its id column may be null and is not
        // unique on its own, so the same channel id can appear in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `category_id` INTEGER NOT NULL, `number` INTEGER NOT NULL, `banner_url` TEXT, `s` INTEGER, `n` INTEGER, `t` INTEGER, `content_id` TEXT, `dbStreamUrl` TEXT, `dbName` TEXT, `lcn` INTEGER, `is_radio` INTEGER NOT NULL, `dbListId` TEXT, `dbCatchupUrl` TEXT, `serviceId` TEXT)");
        // Makes each (id, category_id) pair unique, so one channel id can appear once per
        // category. validateMigration expects exactly this name, uniqueness and column order.
        _db.execSQL("CREATE UNIQUE INDEX `channel_category_ind` ON `channel` (`id`, `category_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mds_program` (`programId` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `channel_id` INTEGER, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `description` TEXT, `poster_url` TEXT, `show_id` TEXT, `service_id` TEXT, `age_rating` INTEGER NOT NULL, `expire_date` INTEGER NOT NULL)");
        // Only one row may have a given start_time on a given channel_id, and a second insert with
        // the same pair conflicts. SQLite treats NULLs as distinct in a unique index, so rows
        // whose channel_id is null are not blocked by this index.
        _db.execSQL("CREATE UNIQUE INDEX `program_start_time_channel_id_ind` ON `mds_program` (`start_time`, `channel_id`)");
        // entity uses a two-column key, so id 5 with type_id "a" and id 5 with type_id "b" are
        // separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entity` (`id` INTEGER NOT NULL, `type_id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `favorite` INTEGER, PRIMARY KEY(`id`, `type_id`))");
        // A non-unique index named title on the title column. validateMigration looks it up by
        // that name.
        _db.execSQL("CREATE  INDEX `title` ON `entity` (`title`)");
        // notification allows one row per (serviceId, startTime) pair, and all four columns are
        // required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`channelName` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `title` TEXT NOT NULL, `serviceId` TEXT NOT NULL, PRIMARY KEY(`serviceId`, `startTime`))");
        // popular_channels holds one count row per channelId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `popular_channels` (`channelId` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
        _db.execSQL("CREATE  INDEX `popular_channel_id_ind` ON `popular_channels` (`channelId`)");
        // mds_program_temp has the same columns as mds_program but no unique index, so rows may
        // repeat the same (start_time, channel_id) pair here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mds_program_temp` (`programId` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `channel_id` INTEGER, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `description` TEXT, `poster_url` TEXT, `show_id` TEXT, `service_id` TEXT, `age_rating` INTEGER NOT NULL, `expire_date` INTEGER NOT NULL)");
        // profile is keyed by the text column dreid, and pin may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`dreid` TEXT NOT NULL, `pin` TEXT, PRIMARY KEY(`dreid`))");
        // room_master_table is Room's own bookkeeping table. It is left out of dropAllTables, the
        // invalidation tracker and clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // RoomOpenHelper reads row 42 on open to compare the stored identity hash with the one
        // passed to its constructor. INSERT OR REPLACE keeps this a single row when the tables are
        // recreated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7d0bb02dd642610fc1179170a3f236a4\")");
      }

      // RoomOpenHelper calls this when it rebuilds the schema instead of migrating it, and then
      // calls createAllTables. Dropping a table in SQLite also drops its indexes, so the index
      // statements can run again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Order does not matter here because no table declares foreign keys. Any table added to
        // createAllTables needs a matching drop here.
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        _db.execSQL("DROP TABLE IF EXISTS `channel`");
        _db.execSQL("DROP TABLE IF EXISTS `mds_program`");
        _db.execSQL("DROP TABLE IF EXISTS `entity`");
        _db.execSQL("DROP TABLE IF EXISTS `notification`");
        _db.execSQL("DROP TABLE IF EXISTS `popular_channels`");
        _db.execSQL("DROP TABLE IF EXISTS `mds_program_temp`");
        _db.execSQL("DROP TABLE IF EXISTS `profile`");
      }

      // Runs after createAllTables on a brand-new file and calls each registered callback in list
      // order. The loop is skipped when mCallbacks is null.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create, migration or rebuild has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the tracker setup and the callbacks, which may query this
        // database, reach the connection that is being opened.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection so that writes to the eight tracked
        // tables can be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations have been applied. For each table in turn it builds the expected
      // shape and compares it with the shape TableInfo.read finds in the file. The first table
      // that differs stops the open with an IllegalStateException that prints both the expected
      // and the found shape.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Map capacity equals the number of columns in the table, here 3.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(3);
        // TableInfo.Column takes the name, the type affinity, a not-null flag and the column's
        // position in the primary key, where 0 means the column is not part of the key. Here id is
        // the only key column, at position 1.
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategory.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsCategory.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        // Empty sets are still needed because TableInfo.equals also compares foreign keys and
        // indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "category");
        // Any difference in a column's name, type, not-null flag or key position, or in the listed
        // indices, makes this comparison fail.
        if (!_infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle category(com.zenrorio.core.room.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // The 16 entries below must match the 16 columns in the channel CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(16);
        // The CREATE statement gives _id no NOT NULL, so it is recorded with notNull false even
        // though it is the primary key.
        _columnsChannel.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsChannel.put("id", new TableInfo.Column("id", "INTEGER", false, 0));
        _columnsChannel.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
        _columnsChannel.put("number", new TableInfo.Column("number", "INTEGER", true, 0));
        _columnsChannel.put("banner_url", new TableInfo.Column("banner_url", "TEXT", false, 0));
        _columnsChannel.put("s", new TableInfo.Column("s", "INTEGER", false, 0));
        _columnsChannel.put("n", new TableInfo.Column("n", "INTEGER", false, 0));
        _columnsChannel.put("t", new TableInfo.Column("t", "INTEGER", false, 0));
        _columnsChannel.put("content_id", new TableInfo.Column("content_id", "TEXT", false, 0));
        _columnsChannel.put("dbStreamUrl", new TableInfo.Column("dbStreamUrl", "TEXT", false, 0));
        _columnsChannel.put("dbName", new TableInfo.Column("dbName", "TEXT", false, 0));
        _columnsChannel.put("lcn", new TableInfo.Column("lcn", "INTEGER", false, 0));
        _columnsChannel.put("is_radio", new TableInfo.Column("is_radio", "INTEGER", true, 0));
        _columnsChannel.put("dbListId", new TableInfo.Column("dbListId", "TEXT", false, 0));
        _columnsChannel.put("dbCatchupUrl", new TableInfo.Column("dbCatchupUrl", "TEXT", false, 0));
        _columnsChannel.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(1);
        // The index name, the unique flag and the column order must all match createAllTables.
        // Listing the columns as (category_id, id) would fail validation.
        _indicesChannel.add(new TableInfo.Index("channel_category_ind", true, Arrays.asList("id", "category_id")));
        final TableInfo _infoChannel = new TableInfo("channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
        final TableInfo _existingChannel = TableInfo.read(_db, "channel");
        if (!_infoChannel.equals(_existingChannel)) {
          throw new IllegalStateException("Migration didn't properly handle channel(com.zenrorio.core.room.DbChannel).\n"
                  + " Expected:\n" + _infoChannel + "\n"
                  + " Found:\n" + _existingChannel);
        }
        // Same eleven columns as the mds_program CREATE statement. programId is key position 1 and
        // not-null is false, as with channel._id.
        final HashMap<String, TableInfo.Column> _columnsMdsProgram = new HashMap<String, TableInfo.Column>(11);
        _columnsMdsProgram.put("programId", new TableInfo.Column("programId", "INTEGER", false, 1));
        _columnsMdsProgram.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMdsProgram.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", false, 0));
        _columnsMdsProgram.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0));
        _columnsMdsProgram.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0));
        _columnsMdsProgram.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsMdsProgram.put("poster_url", new TableInfo.Column("poster_url", "TEXT", false, 0));
        _columnsMdsProgram.put("show_id", new TableInfo.Column("show_id", "TEXT", false, 0));
        _columnsMdsProgram.put("service_id", new TableInfo.Column("service_id", "TEXT", false, 0));
        _columnsMdsProgram.put("age_rating", new TableInfo.Column("age_rating", "INTEGER", true, 0));
        _columnsMdsProgram.put("expire_date", new TableInfo.Column("expire_date", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMdsProgram = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMdsProgram = new HashSet<TableInfo.Index>(1);
        // Must match the unique (start_time, channel_id) index created for mds_program, in that
        // column order.
        _indicesMdsProgram.add(new TableInfo.Index("program_start_time_channel_id_ind", true, Arrays.asList("start_time", "channel_id")));
        final TableInfo _infoMdsProgram = new TableInfo("mds_program", _columnsMdsProgram, _foreignKeysMdsProgram, _indicesMdsProgram);
        final TableInfo _existingMdsProgram = TableInfo.read(_db, "mds_program");
        if (!_infoMdsProgram.equals(_existingMdsProgram)) {
          throw new IllegalStateException("Migration didn't properly handle mds_program(com.zenrorio.core.room.MdsProgram).\n"
                  + " Expected:\n" + _infoMdsProgram + "\n"
                  + " Found:\n" + _existingMdsProgram);
        }
        final HashMap<String, TableInfo.Column> _columnsEntity = new HashMap<String, TableInfo.Column>(5);
        // Key positions 1 and 2 follow PRIMARY KEY(id, type_id). Swapping them would no longer
        // match the file.
        _columnsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEntity.put("type_id", new TableInfo.Column("type_id", "TEXT", true, 2));
        _columnsEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEntity.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEntity = new HashSet<TableInfo.Index>(1);
        // Expected as non-unique, matching the plain CREATE INDEX used for entity.
        _indicesEntity.add(new TableInfo.Index("title", false, Arrays.asList("title")));
        final TableInfo _infoEntity = new TableInfo("entity", _columnsEntity, _foreignKeysEntity, _indicesEntity);
        final TableInfo _existingEntity = TableInfo.read(_db, "entity");
        if (!_infoEntity.equals(_existingEntity)) {
          throw new IllegalStateException("Migration didn't properly handle entity(com.zenrorio.core.room.EntityPhoenix).\n"
                  + " Expected:\n" + _infoEntity + "\n"
                  + " Found:\n" + _existingEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(4);
        _columnsNotification.put("channelName", new TableInfo.Column("channelName", "TEXT", true, 0));
        // startTime is key position 2 and serviceId is position 1. This follows PRIMARY
        // KEY(serviceId, startTime), not the order in which the columns are declared.
        _columnsNotification.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 2));
        _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsNotification.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "notification");
        if (!_infoNotification.equals(_existingNotification)) {
          throw new IllegalStateException("Migration didn't properly handle notification(com.zenrorio.core.room.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // channelId is the sole key column and count is required.
        final HashMap<String, TableInfo.Column> _columnsPopularChannels = new HashMap<String, TableInfo.Column>(2);
        _columnsPopularChannels.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1));
        _columnsPopularChannels.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPopularChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPopularChannels = new HashSet<TableInfo.Index>(1);
        // Indexes the key column itself, and is expected to be non-unique.
        _indicesPopularChannels.add(new TableInfo.Index("popular_channel_id_ind", false, Arrays.asList("channelId")));
        final TableInfo _infoPopularChannels = new TableInfo("popular_channels", _columnsPopularChannels, _foreignKeysPopularChannels, _indicesPopularChannels);
        final TableInfo _existingPopularChannels = TableInfo.read(_db, "popular_channels");
        if (!_infoPopularChannels.equals(_existingPopularChannels)) {
          throw new IllegalStateException("Migration didn't properly handle popular_channels(com.zenrorio.core.room.PopularChannels).\n"
                  + " Expected:\n" + _infoPopularChannels + "\n"
                  + " Found:\n" + _existingPopularChannels);
        }
        // Same columns and flags as mds_program, but compared against an empty index set below.
        final HashMap<String, TableInfo.Column> _columnsMdsProgramTemp = new HashMap<String, TableInfo.Column>(11);
        _columnsMdsProgramTemp.put("programId", new TableInfo.Column("programId", "INTEGER", false, 1));
        _columnsMdsProgramTemp.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMdsProgramTemp.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", false, 0));
        _columnsMdsProgramTemp.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0));
        _columnsMdsProgramTemp.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0));
        _columnsMdsProgramTemp.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsMdsProgramTemp.put("poster_url", new TableInfo.Column("poster_url", "TEXT", false, 0));
        _columnsMdsProgramTemp.put("show_id", new TableInfo.Column("show_id", "TEXT", false, 0));
        _columnsMdsProgramTemp.put("service_id", new TableInfo.Column("service_id", "TEXT", false, 0));
        _columnsMdsProgramTemp.put("age_rating", new TableInfo.Column("age_rating", "INTEGER", true, 0));
        _columnsMdsProgramTemp.put("expire_date", new TableInfo.Column("expire_date", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMdsProgramTemp = new HashSet<TableInfo.ForeignKey>(0);
        // Zero expected indices: an index added to mds_program_temp without updating this set
        // would fail validation.
        final HashSet<TableInfo.Index> _indicesMdsProgramTemp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMdsProgramTemp = new TableInfo("mds_program_temp", _columnsMdsProgramTemp, _foreignKeysMdsProgramTemp, _indicesMdsProgramTemp);
        final TableInfo _existingMdsProgramTemp = TableInfo.read(_db, "mds_program_temp");
        if (!_infoMdsProgramTemp.equals(_existingMdsProgramTemp)) {
          throw new IllegalStateException("Migration didn't properly handle mds_program_temp(com.zenrorio.core.room.MdsProgramTemproaryTb).\n"
                  + " Expected:\n" + _infoMdsProgramTemp + "\n"
                  + " Found:\n" + _existingMdsProgramTemp);
        }
        // dreid is the text key at position 1, and pin may be null.
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(2);
        _columnsProfile.put("dreid", new TableInfo.Column("dreid", "TEXT", true, 1));
        _columnsProfile.put("pin", new TableInfo.Column("pin", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfile = new TableInfo("profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final TableInfo _existingProfile = TableInfo.read(_db, "profile");
        if (!_infoProfile.equals(_existingProfile)) {
          throw new IllegalStateException("Migration didn't properly handle profile(com.zenrorio.core.room.Profile).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
      }
    }, "7d0bb02dd642610fc1179170a3f236a4", "285cd98a4df811135186225764897814");
    // The file name comes from the Room configuration. The callback routes the helper's create,
    // upgrade and open events into the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the SQLite implementation. The helper is returned
    // unopened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the tables named here produce change notifications for observers. The list has to stay
    // in step with the tables in createAllTables.
    return new InvalidationTracker(this, "category","channel","mds_program","entity","notification","popular_channels","mds_program_temp","profile");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the Room configuration allows main-thread queries, because
    // the deletes and VACUUM can be slow.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes run in one transaction, so a failure part way through leaves every table
      // as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `channel`");
      _db.execSQL("DELETE FROM `mds_program`");
      _db.execSQL("DELETE FROM `entity`");
      _db.execSQL("DELETE FROM `notification`");
      _db.execSQL("DELETE FROM `popular_channels`");
      _db.execSQL("DELETE FROM `mds_program_temp`");
      _db.execSQL("DELETE FROM `profile`");
      // Without this mark, endTransaction rolls back the deletes.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after an exception, so the transaction is always ended before the cleanup below.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint, so deleted pages are written back to the main
      // file before vacuuming. The returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer transaction. In that case the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazy creation with a double check. The fast path reads the volatile field without locking, so
   * only the first callers take the lock on this database. The second null check inside the lock
   * stops two threads that both saw null from creating two instances.
   */
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * Same once-only lazy creation as categoryDao, using the same lock on this database object.
   */
  @Override
  public ChannelDao channelDao() {
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }

  /**
   * Same lazy pattern. Every getter locks this database object, so the first creations of
   * different DAOs run one after another.
   */
  @Override
  public MdsProgramDao mdsProgramDao() {
    if (_mdsProgramDao != null) {
      return _mdsProgramDao;
    } else {
      synchronized(this) {
        if(_mdsProgramDao == null) {
          _mdsProgramDao = new MdsProgramDao_Impl(this);
        }
        return _mdsProgramDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation. After the first call, every caller gets the same instance.
   */
  @Override
  public MdsProgramDaoForTemproaryTb mdsProgramDaoForTemproaryTb() {
    if (_mdsProgramDaoForTemproaryTb != null) {
      return _mdsProgramDaoForTemproaryTb;
    } else {
      synchronized(this) {
        if(_mdsProgramDaoForTemproaryTb == null) {
          _mdsProgramDaoForTemproaryTb = new MdsProgramDaoForTemproaryTb_Impl(this);
        }
        return _mdsProgramDaoForTemproaryTb;
      }
    }
  }

  /**
   * Same lazy, once-only creation under the lock on this database object.
   */
  @Override
  public EntityDao entityDao() {
    if (_entityDao != null) {
      return _entityDao;
    } else {
      synchronized(this) {
        if(_entityDao == null) {
          _entityDao = new EntityDao_Impl(this);
        }
        return _entityDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation. The implementation is given this database instance.
   */
  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation under the shared lock on this database object.
   */
  @Override
  public CategoryChannelJoinDao categoryChannelJoinDao() {
    if (_categoryChannelJoinDao != null) {
      return _categoryChannelJoinDao;
    } else {
      synchronized(this) {
        if(_categoryChannelJoinDao == null) {
          _categoryChannelJoinDao = new CategoryChannelJoinDao_Impl(this);
        }
        return _categoryChannelJoinDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation. Later calls return the cached instance without locking.
   */
  @Override
  public PopularChannelsDao popularChannelsDao() {
    if (_popularChannelsDao != null) {
      return _popularChannelsDao;
    } else {
      synchronized(this) {
        if(_popularChannelsDao == null) {
          _popularChannelsDao = new PopularChannelsDao_Impl(this);
        }
        return _popularChannelsDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation, the last of the nine DAO getters.
   */
  @Override
  public ProfileDao profileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }
}
