/*
 * Runs the category table's SQL for CategoryDao: inserts and deletes go through Room's entity
 * adapters at once on the calling thread, while each read acquires its statement at call time and
 * runs it inside a Maybe's callable. Every read turns its cursor into Category objects through
 * readCategories, which CategoryChannelJoinDao_Impl also uses.
 */
package com.zenrorio.core.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of CategoryDao over the `category` table, in the form of the other DAO
 * implementations: writes run at once in a transaction, reads query when subscribed.
 */
@SuppressWarnings("unchecked")
public class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCategory;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategory;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that would break a constraint of the table, keeping the stored row
        // and raising no error.
        return "INSERT OR IGNORE INTO `category`(`id`,`position`,`title`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPosition());
        // A null title is stored as SQL NULL.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
      }
    };
    this.__deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `category` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertAll(final Category... category) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategory.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Category... category) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the count of rows removed; a category not in the table adds zero.
      _total +=__deletionAdapterOfCategory.handleMultiple(category);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<Category>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM category", 0);
    return Maybe.fromCallable(new Callable<List<Category>>() {
      @Override
      public List<Category> call() throws Exception {
        // An empty table gives an empty list, not an empty Maybe.
        return readCategories(__db.query(_statement));
      }
    });
  }

  @Override
  public Maybe<Category> getCategoryByTitle(final String title) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM category WHERE title = ?", 1);
    // A null title binds NULL, and in SQL title = NULL matches no row, so the Maybe completes
    // empty.
    if (title == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, title);
    }
    return firstOf(_statement);
  }

  @Override
  public Maybe<Category> getFirst() {
    // With LIMIT 1 and no ORDER BY, which row comes back is left to SQLite.
    return firstOf(RoomSQLiteQuery.acquire("SELECT * FROM category LIMIT 1", 0));
  }

  /** The first row of the query, or an empty Maybe when it has none. */
  private Maybe<Category> firstOf(final RoomSQLiteQuery _statement) {
    return Maybe.fromCallable(new Callable<Category>() {
      @Override
      public Category call() throws Exception {
        final List<Category> _result = readCategories(__db.query(_statement));
        // A null result makes Maybe.fromCallable complete empty instead of emitting an item.
        return _result.isEmpty() ? null : _result.get(0);
      }
    });
  }

  /**
   * The cursor is closed in finally, even when a column is missing and getColumnIndexOrThrow
   * throws IllegalArgumentException.
   */
  static List<Category> readCategories(Cursor _cursor) {
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      // getCount only presizes the list; rows are still read one by one with moveToNext.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The constructor takes id, position and title in that order.
        _result.add(new Category(_cursor.getInt(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfPosition), _cursor.getString(_cursorIndexOfTitle)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
