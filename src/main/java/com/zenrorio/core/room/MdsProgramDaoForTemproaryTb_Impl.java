/*
 * Room data-access code for the mds_program_temp table. It provides a batch insert-or-replace that
 * returns the new row ids, plus two bulk deletes keyed on time that use shared statements. Called
 * with a time, one delete removes programs starting at or after it and the other removes programs
 * that ended before it. Both return the number of rows removed.
 */
package com.zenrorio.core.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import java.util.List;

public class MdsProgramDaoForTemproaryTb_Impl implements MdsProgramDaoForTemproaryTb {
  private final RoomDatabase db;

  /**
   * Insert adapter that replaces an existing row when a program conflicts on a unique constraint.
   */
  private final EntityInsertionAdapter mdsProgramTemproaryTbInsertionAdapter;

  private final SharedSQLiteStatement deleteAllFutureStatement;

  private final SharedSQLiteStatement deleteAllPastStatement;

  public MdsProgramDaoForTemproaryTb_Impl(RoomDatabase db) {
    this.db = db;
    this.mdsProgramTemproaryTbInsertionAdapter = new EntityInsertionAdapter<MdsProgramTemproaryTb>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mds_program_temp`(`programId`,`name`,`channel_id`,`start_time`,`end_time`,`description`,`poster_url`,`show_id`,`service_id`,`age_rating`,`expire_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MdsProgramTemproaryTb value) {
        // The eleven placeholders are bound in the column order of createQuery. startTime,
        // endTime, ageRating and expireDate are bound with no null check, and the other fields
        // become NULL when absent.
        if (value.getProgramId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProgramId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getChannelId());
        }
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getEndTime());
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getPosterUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPosterUrl());
        }
        if (value.getShowId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getShowId());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getServiceId());
        }
        stmt.bindLong(10, value.getAgeRating());
        stmt.bindLong(11, value.getExpireDate());
      }
    };
    this.deleteAllFutureStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The threshold is inclusive. With startTime 1000, a program starting at exactly 1000 is
        // deleted.
        final String _query = "DELETE FROM mds_program_temp WHERE start_time >= ?";
        return _query;
      }
    };
    this.deleteAllPastStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The comparison is strict. With finishTime 1000, a program ending at exactly 1000 is
        // kept.
        final String _query = "DELETE FROM mds_program_temp WHERE end_time < ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(List<MdsProgramTemproaryTb> programs) {
    List<Long> _result = null;
    db.beginTransaction();
    try {
      // Returns one row id per input program, in list order. Any failure skips
      // setTransactionSuccessful, so endTransaction rolls back the whole batch.
      _result = mdsProgramTemproaryTbInsertionAdapter.insertAndReturnIdsList(programs);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int deleteAllFuture(long startTime) {
    // The statement is acquired before the transaction and released in finally, so it goes back to
    // the shared pool even if the delete throws. deleteAllPast uses the same pattern.
    final SupportSQLiteStatement _stmt = deleteAllFutureStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, startTime);
      final Integer _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      deleteAllFutureStatement.release(_stmt);
    }
  }

  @Override
  public int deleteAllPast(long finishTime) {
    final SupportSQLiteStatement _stmt = deleteAllPastStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, finishTime);
      final Integer _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      deleteAllPastStatement.release(_stmt);
    }
  }
}
