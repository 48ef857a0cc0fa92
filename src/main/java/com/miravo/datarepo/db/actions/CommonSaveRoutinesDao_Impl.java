/*
 * Runs the SQL behind CommonSaveRoutinesDao: inserting saved routines, deleting one by routine_id
 * or all of them, and reading them back as a one-off list, a single lookup, or LiveData that
 * refreshes when the table changes. The insertion adapter and the two prepared delete statements
 * are held for the life of the DAO and reused on each call. Every read funnels through the static
 * read helper that maps cursor columns to the entity constructor. The blocking methods assert they
 * are not inside a suspending transaction.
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
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of CommonSaveRoutinesDao for the `SavedRoutines` table, one row per
 * routine_id. Inserts use the default ABORT strategy.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CommonSaveRoutinesDao_Impl implements CommonSaveRoutinesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CommonSaveRoutinesEntity> __insertionAdapterOfCommonSaveRoutinesEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSavedRoutines;

  public CommonSaveRoutinesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonSaveRoutinesEntity = new EntityInsertionAdapter<CommonSaveRoutinesEntity>(__db) {
      @Override
      public String createQuery() {
        // ABORT makes a row with an existing routine_id fail with a constraint error; the
        // exception leaves insert before setTransactionSuccessful, so the whole batch is rolled
        // back.
        return "INSERT OR ABORT INTO `SavedRoutines` (`routine_id`,`library_id`,`device_id`,`device_type`,`model_id`,`data`,`id`,`created`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonSaveRoutinesEntity value) {
        // The seven text columns are bound in the order of the column list, with placeholder
        // positions starting at 1; a null value is bound as SQL NULL, which the NOT NULL columns
        // then reject.
        final String[] _values = {value.getRoutineId(), value.getLibraryId(), value.getDeviceId(), value.getDeviceType(), value.getModelId(), value.getData(), value.getId()};
        for (int _i = 0; _i < _values.length; _i++) {
          if (_values[_i] == null) {
            stmt.bindNull(_i + 1);
          } else {
            stmt.bindString(_i + 1, _values[_i]);
          }
        }
        // created is the eighth placeholder and is a long, so it is bound outside the string loop.
        stmt.bindLong(8, value.getCreated());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  from SavedRoutines  where routine_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSavedRoutines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM SavedRoutines ";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CommonSaveRoutinesEntity... saveRoutines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommonSaveRoutinesEntity.insert(saveRoutines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final String routineId) {
    __db.assertNotSuspendingTransaction();
    // Shared statements are compiled once and reused; each acquire is paired with the release in
    // finally so the next caller gets the statement back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindString(1, routineId);
    __db.beginTransaction();
    try {
      // Returns the number of rows removed: 0 when no row has routineId, otherwise 1, since
      // routine_id is the primary key.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAllSavedRoutines() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSavedRoutines.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSavedRoutines.release(_stmt);
    }
  }

  // Null when no row has this routine_id.
  @Override
  public CommonSaveRoutinesEntity isSavedRoutine(final String routineId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from SavedRoutines  where routine_id = ?", 1);
    _statement.bindString(1, routineId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CommonSaveRoutinesEntity> _result = read(_cursor);
      // routine_id is the primary key, so the list holds at most one row.
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CommonSaveRoutinesEntity> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM  SavedRoutines", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return read(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<CommonSaveRoutinesEntity>> getAllObservable() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM  SavedRoutines", 0);
    // The tracker re-runs call whenever SavedRoutines is written while the LiveData has observers;
    // false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"SavedRoutines"}, false, new Callable<List<CommonSaveRoutinesEntity>>() {
      @Override
      public List<CommonSaveRoutinesEntity> call() throws Exception {
        // _statement is not released here because each refresh re-runs the same query; it is
        // released only in finalize once the callable is collected.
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

  private static List<CommonSaveRoutinesEntity> read(final Cursor _cursor) {
    // Column indexes are looked up by name once per cursor, so the order in which SELECT * returns
    // columns does not matter; a missing column throws.
    final int _cursorIndexOfRoutineId = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_id");
    final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "library_id");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
    final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
    final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "model_id");
    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
    // getCount sizes the list up front; an empty table gives an empty list, not null.
    final List<CommonSaveRoutinesEntity> _result = new ArrayList<CommonSaveRoutinesEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new CommonSaveRoutinesEntity(_cursor.getString(_cursorIndexOfRoutineId), _cursor.getString(_cursorIndexOfLibraryId),
          _cursor.getString(_cursorIndexOfDeviceId), _cursor.getString(_cursorIndexOfDeviceType), _cursor.getString(_cursorIndexOfModelId),
          _cursor.getString(_cursorIndexOfData), _cursor.getString(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfCreated)));
    }
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
