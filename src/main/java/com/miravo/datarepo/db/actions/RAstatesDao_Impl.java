/*
 * Maps RAstatesEntity rows to and from SQLite through Room. The constructor builds one insert
 * adapter and one delete adapter on __db, and the methods wrap them in transactions. The range
 * query reads rows back into new entities. insertAll and getStatesBetweenTimestemp suspend through
 * CoroutinesRoom, while delete blocks its caller. In the insert SQL, the column order matches bind
 * indexes 1 to 7.
 */
package com.miravo.datarepo.db.actions;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.miravo.datarepo.db.table.RAstatesEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of RAstatesDao for the `RAstates` table. An id of 0 is bound as NULL, so
 * SQLite assigns the next key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RAstatesDao_Impl implements RAstatesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RAstatesEntity> __insertionAdapterOfRAstatesEntity;

  private final EntityDeletionOrUpdateAdapter<RAstatesEntity> __deletionAdapterOfRAstatesEntity;

  public RAstatesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRAstatesEntity = new EntityInsertionAdapter<RAstatesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose id already exists is overwritten rather than failing the
        // batch. For example, with a row of id 5 stored, inserting another entity with id 5 leaves
        // one row holding the new values.
        return "INSERT OR REPLACE INTO `RAstates` (`user_id`,`uid`,`routine_mode`,`treatmentDuration`,`pressure`,`timestemp`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RAstatesEntity value) {
        // The three string fields bind NULL when unset. The numeric fields have no null path, so a
        // 0 is stored as 0 except in the id slot.
        if (value.getUser_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUser_id());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getRoutine_mode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRoutine_mode());
        }
        stmt.bindLong(4, value.getTreatmentDuration());
        stmt.bindLong(5, value.getPressure());
        stmt.bindLong(6, value.getTimestemp());
        stmt.bindLong(7, value.getId());
      }
    };
    this.__deletionAdapterOfRAstatesEntity = new EntityDeletionOrUpdateAdapter<RAstatesEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RAstates` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RAstatesEntity value) {
        // Rows match on id alone, and the entity's other fields play no part in the delete.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object insertAll(final RAstatesEntity[] state, final Continuation<? super Unit> continuation) {
    // Passing true makes Room run the callable as a write on its transaction executor. The
    // explicit begin and end make the whole array one batch.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRAstatesEntity.insert(state);
          // This line is reached only if every insert succeeded. If an insert throws, it is
          // skipped, and endTransaction rolls back the rows already written in this call.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void delete(final RAstatesEntity state) {
    // This throws if the thread carries a suspending Room transaction it does not hold. The call
    // blocks, and Room rejects it on the main thread unless the database allows main-thread
    // queries.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the deleted row count, which is dropped here. An id with no matching row is
      // not an error.
      __deletionAdapterOfRAstatesEntity.handle(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getStatesBetweenTimestemp(final String userId, final long startTime,
      final long endTime, final Continuation<? super List<RAstatesEntity>> continuation) {
    // Both bounds are exclusive. With startTime 100 and endTime 200, a row stamped 150 is
    // returned, but rows stamped exactly 100 or 200 are not.
    final String _sql = "select * from RAstates where user_id = ? and timestemp >  ? and timestemp <  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // A null userId binds NULL, and user_id = NULL is never true in SQL, so the result is then an
    // empty list.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    _statement.bindLong(2, startTime);
    _statement.bindLong(3, endTime);
    // The cancellation signal lets Room cancel the running query when the awaiting coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RAstatesEntity>>() {
      @Override
      public List<RAstatesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfRoutineMode = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_mode");
          final int _cursorIndexOfTreatmentDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "treatmentDuration");
          final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
          final int _cursorIndexOfTimestemp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestemp");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<RAstatesEntity> _result = new ArrayList<RAstatesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Each column is read at the width the entity takes: int for treatmentDuration,
            // pressure and id, long for timestemp. A NULL text column yields null.
            _result.add(new RAstatesEntity(_cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfUid),
                _cursor.getString(_cursorIndexOfRoutineMode), _cursor.getInt(_cursorIndexOfTreatmentDuration),
                _cursor.getInt(_cursorIndexOfPressure), _cursor.getLong(_cursorIndexOfTimestemp), _cursor.getInt(_cursorIndexOfId)));
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released only after the cursor closes. Both steps sit in finally,
          // so a failure while reading still frees them.
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column is a string or a number bound directly.
    return Collections.emptyList();
  }
}
