/*
 * Room data-access code for the `entity` table. Writes go through adapters or shared statements
 * that are built once in the constructor, and each write runs inside a database transaction. Reads
 * bind their arguments right away but put the query off into an RxJava Maybe. Every read maps
 * cursor rows back into EntityPhoenix in the same way: five columns are looked up by name and
 * passed to the constructor. Both insert paths bind the same five columns in the same order and
 * differ only in their conflict rule.
 */
package com.zenrorio.core.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EntityDao_Impl implements EntityDao  {
  private final RoomDatabase db;

  /**
   * Insert adapter for the varargs insertAll. A row that conflicts on a unique constraint replaces
   * the stored row instead of being rejected.
   */
  private final EntityInsertionAdapter entityPhoenixInsertionAdapter;

  /**
   * Insert adapter for the List insertAll. INSERT OR ABORT makes a conflicting row throw, so the
   * surrounding transaction is never marked successful and the whole batch rolls back.
   */
  private final EntityInsertionAdapter entityPhoenixListInsertionAdapter;

  /**
   * Deletes only rows that match both id and type_id, so an entity whose typeID differs from the
   * stored row deletes nothing.
   */
  private final EntityDeletionOrUpdateAdapter entityPhoenixDeletionAdapter;

  /**
   * Single-parameter delete that is reused across calls. Each acquire must be paired with a
   * release so the compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement clearProgramsStatement;

  public EntityDao_Impl(RoomDatabase db) {
    this.db = db;
    this.entityPhoenixInsertionAdapter = new EntityInsertionAdapter<EntityPhoenix>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `entity`(`id`,`type_id`,`title`,`description`,`favorite`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityPhoenix value) {
        // Positions 1 to 5 must follow the column order in createQuery. The id is bound with no
        // null check, while the nullable fields become SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getTypeID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeID());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getFavorite() == null) {
          stmt.bindNull(5);
        } else {
          // A null favorite leaves the column NULL, and the read methods below turn that back into
          // null.
          stmt.bindLong(5, value.getFavorite());
        }
      }
    };
    this.entityPhoenixListInsertionAdapter = new EntityInsertionAdapter<EntityPhoenix>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `entity`(`id`,`type_id`,`title`,`description`,`favorite`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityPhoenix value) {
        stmt.bindLong(1, value.getId());
        if (value.getTypeID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeID());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getFavorite() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFavorite());
        }
      }
    };
    this.entityPhoenixDeletionAdapter = new EntityDeletionOrUpdateAdapter<EntityPhoenix>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `entity` WHERE `id` = ? AND `type_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EntityPhoenix value) {
        stmt.bindLong(1, value.getId());
        if (value.getTypeID() == null) {
          // A null typeID binds NULL, and `type_id = NULL` is never true in SQL, so such an entity
          // matches no row.
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeID());
        }
      }
    };
    this.clearProgramsStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM entity WHERE id IN (?)";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(EntityPhoenix... entityPhoenixes) {
    // One transaction covers the whole array. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row already written.
    db.beginTransaction();
    try {
      entityPhoenixInsertionAdapter.insert(entityPhoenixes);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<EntityPhoenix> entityPhoenixes) {
    db.beginTransaction();
    try {
      entityPhoenixListInsertionAdapter.insert(entityPhoenixes);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int deleteAll(EntityPhoenix... phoenixEntities) {
    db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple adds up the rows affected by each per-entity delete. For example, three
      // entities of which only two are stored give 2.
      _total += entityPhoenixDeletionAdapter.handleMultiple(phoenixEntities);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clearPrograms(String ids) {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = clearProgramsStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      if (ids == null) {
        _stmt.bindNull(_argIndex);
      } else {
        // The whole ids string is bound as one value to the single placeholder, so the IN list
        // holds exactly one element to compare against id.
        _stmt.bindString(_argIndex, ids);
      }
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      clearProgramsStatement.release(_stmt);
    }
  }

  @Override
  public Maybe<List<EntityPhoenix>> getAll() {
    final String _sql = "SELECT * FROM entity";
    // No bind arguments are needed. The query is acquired here but runs only when the Maybe is
    // subscribed, and each subscription runs it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<EntityPhoenix>>() {
      @Override
      public List<EntityPhoenix> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          // Column indexes are looked up once per query. getColumnIndexOrThrow fails the Maybe
          // with an error if any of the five columns is missing from the result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTypeID = _cursor.getColumnIndexOrThrow("type_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          // An empty table gives an empty list, so the Maybe emits an empty list instead of
          // completing with no value.
          final List<EntityPhoenix> _result = new ArrayList<EntityPhoenix>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EntityPhoenix _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTypeID;
            _tmpTypeID = _cursor.getString(_cursorIndexOfTypeID);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Integer _tmpFavorite;
            // The isNull check keeps a NULL favorite as null, because getInt alone would return 0
            // for it.
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmpFavorite = null;
            } else {
              _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _item = new EntityPhoenix(_tmpId,_tmpTypeID,_tmpTitle,_tmpDescription,_tmpFavorite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is garbage-collected, not after
      // call() returns. This is why repeated subscriptions can still run the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<EntityPhoenix>> getByTitle(String search) {
    // search is bound as given, so the caller supplies any % or _ wildcards, and COLLATE NOCASE
    // makes the match ignore case. For example, "%news%" matches "Evening News".
    final String _sql = "SELECT * FROM entity WHERE title LIKE ? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (search == null) {
      // A null search binds NULL, and LIKE NULL matches no row, so the Maybe emits an empty list.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    return Maybe.fromCallable(new Callable<List<EntityPhoenix>>() {
      @Override
      public List<EntityPhoenix> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTypeID = _cursor.getColumnIndexOrThrow("type_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final List<EntityPhoenix> _result = new ArrayList<EntityPhoenix>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EntityPhoenix _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTypeID;
            _tmpTypeID = _cursor.getString(_cursorIndexOfTypeID);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Integer _tmpFavorite;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmpFavorite = null;
            } else {
              _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _item = new EntityPhoenix(_tmpId,_tmpTypeID,_tmpTitle,_tmpDescription,_tmpFavorite);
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
  public Maybe<List<EntityPhoenix>> selectByIds(String... ids) {
    // The IN list gets one ? per element, so three ids give `IN (?,?,?)`, and they are bound left
    // to right from index 1. A null array throws NullPointerException at ids.length before any
    // query is built.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM entity WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return Maybe.fromCallable(new Callable<List<EntityPhoenix>>() {
      @Override
      public List<EntityPhoenix> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTypeID = _cursor.getColumnIndexOrThrow("type_id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final List<EntityPhoenix> _result = new ArrayList<EntityPhoenix>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EntityPhoenix _item_1;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTypeID;
            _tmpTypeID = _cursor.getString(_cursorIndexOfTypeID);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Integer _tmpFavorite;
            if (_cursor.isNull(_cursorIndexOfFavorite)) {
              _tmpFavorite = null;
            } else {
              _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
            }
            _item_1 = new EntityPhoenix(_tmpId,_tmpTypeID,_tmpTitle,_tmpDescription,_tmpFavorite);
            _result.add(_item_1);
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
  public int deleteByIds(String... ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM entity WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh on every call because its placeholder count depends on
    // ids.length, unlike the shared statements built in the constructor.
    final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Arguments are bound before the transaction begins. Only the delete runs inside it, and the
    // number of rows it removed is returned.
    db.beginTransaction();
    try {
      final Integer _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }
}
