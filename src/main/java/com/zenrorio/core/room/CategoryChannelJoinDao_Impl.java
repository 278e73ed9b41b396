/*
 * Builds CategoryWithChannels lists by loading every channel through ChannelDao_Impl and every
 * category row, then grouping the channels under each category in memory, all inside one database
 * transaction.
 */
package com.zenrorio.core.room;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of CategoryChannelJoinDao: each category with the channels whose
 * category_id is its id (the @Relation of CategoryWithChannels).
 */
public class CategoryChannelJoinDao_Impl implements CategoryChannelJoinDao {
  private final RoomDatabase __db;

  private final ChannelDao __channelDao;

  public CategoryChannelJoinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__channelDao = new ChannelDao_Impl(__db);
  }

  @Override
  public Single<List<CategoryWithChannels>> getCategoryesWithChannels() {
    // The statement is acquired when the method is called, but the query runs only when the Single
    // is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from category", 0);
    return Single.fromCallable(new Callable<List<CategoryWithChannels>>() {
      @Override
      public List<CategoryWithChannels> call() throws Exception {
        __db.beginTransaction();
        try {
          // All channels are loaded before any category is read, and the list is scanned once per
          // category, so the work grows as categories times channels.
          final List<DbChannel> _channels = __channelDao.getAll().blockingGet();
          final List<CategoryWithChannels> _result = new ArrayList<CategoryWithChannels>();
          for (Category _category : CategoryDao_Impl.readCategories(__db.query(_statement))) {
            final CategoryWithChannels _item = new CategoryWithChannels();
            _item.category = _category;
            final List<DbChannel> _list = new ArrayList<DbChannel>();
            for (DbChannel _channel : _channels) {
              // A channel whose category id matches no category lands in no group; each group
              // keeps the order that getAll gave.
              if (_channel.getDbCategoryId() == _category.getId()) {
                _list.add(_channel);
              }
            }
            _item.dbChannelList = _list;
            _result.add(_item);
          }
          // Reached only when nothing threw; otherwise endTransaction in finally ends the
          // transaction without marking it successful, so it is rolled back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
