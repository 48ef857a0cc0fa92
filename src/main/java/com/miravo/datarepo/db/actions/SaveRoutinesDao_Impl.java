/*
 * Keeps per-user saved routine ids in save_routine_table. insert adds rows, the two deletes clear
 * one routine or all of a user's rows, isSavedRoutine looks up one pair, and getAllObservable
 * streams a user's rows as LiveData. The blocking methods share one shape: assert there is no
 * suspending transaction, bind, run between begin and end, and release any shared statement last.
 * read is the single row mapper that both queries use.
 */
package com.miravo.datarepo.db.actions;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.miravo.datarepo.db.table.SaveRoutinesEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of SaveRoutinesDao for `save_routine_table`. Inserts use the default ABORT
 * strategy; an id of 0 is bound as NULL so SQLite assigns the key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SaveRoutinesDao_Impl implements SaveRoutinesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SaveRoutinesEntity> __insertionAdapterOfSaveRoutinesEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSavedRoutines;

  public SaveRoutinesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSaveRoutinesEntity = new EntityInsertionAdapter<SaveRoutinesEntity>(__db) {
      @Override
      public String createQuery() {
        // ABORT means a constraint conflict throws instead of replacing the existing row.
        return "INSERT OR ABORT INTO `save_routine_table` (`userID`,`routineID`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SaveRoutinesEntity value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        // The entity's card id is what lands in the routineID column. delete and isSavedRoutine
        // receive that same value as cardId.
        if (value.getCardId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCardId());
        }
        stmt.bindLong(3, value.getId());
      }
    };
    // SharedSQLiteStatement compiles the query once and hands out the same statement while it is
    // free, so each acquire needs a matching release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  from save_routine_table  where routineID = ? and userID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSavedRoutines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM save_routine_table where userID = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SaveRoutinesEntity... saveRoutines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any entity in the varargs throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back the entities already inserted by this call.
      __insertionAdapterOfSaveRoutinesEntity.insert(saveRoutines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final String cardId, final String userID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // Both ids are bound with no null path, unlike the nullable binds in insert.
    _stmt.bindString(1, cardId);
    _stmt.bindString(2, userID);
    __db.beginTransaction();
    try {
      // The result is the number of rows removed, which is 0 when the pair was not stored.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it stays held until the delete is
      // committed or rolled back.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAllSavedRoutines(final String userID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSavedRoutines.acquire();
    _stmt.bindString(1, userID);
    __db.beginTransaction();
    try {
      // The removed-row count is dropped, so a user with no saved rows is simply a no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSavedRoutines.release(_stmt);
    }
  }

  @Override
  public SaveRoutinesEntity isSavedRoutine(final String cardId, final String userID) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from save_routine_table  where routineID = ? and userID = ?", 2);
    _statement.bindString(1, cardId);
    _statement.bindString(2, userID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SaveRoutinesEntity> _result = read(_cursor);
      // When several rows match, the first one the cursor returns wins. No match gives null.
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Re-runs whenever save_routine_table changes; the query is released when the LiveData's
  // Callable is collected.
  @Override
  public LiveData<List<SaveRoutinesEntity>> getAllObservable(final String userID) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from save_routine_table  where userID = ?", 1);
    _statement.bindString(1, userID);
    // Room runs this Callable off the main thread while the LiveData is active. Passing false
    // means each run is a plain read, outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"save_routine_table"}, false, new Callable<List<SaveRoutinesEntity>>() {
      @Override
      public List<SaveRoutinesEntity> call() throws Exception {
        // Each run closes only its cursor. The bound statement is kept so later runs repeat the
        // query with the same userID.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return read(_cursor);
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

  private static List<SaveRoutinesEntity> read(final Cursor _cursor) {
    // Columns are looked up by name, so the column order of SELECT * does not matter. A missing
    // column throws IllegalArgumentException.
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
    final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "routineID");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final List<SaveRoutinesEntity> _result = new ArrayList<SaveRoutinesEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // routineID fills the entity's card id slot, mirroring how insert binds getCardId into that
      // column.
      _result.add(new SaveRoutinesEntity(_cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfCardId), _cursor.getInt(_cursorIndexOfId)));
    }
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
