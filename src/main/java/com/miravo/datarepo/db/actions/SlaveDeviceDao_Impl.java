/*
 * Stores SlaveDevicesEntity rows in the SlaveDevices table, where every column, the key included,
 * is bound as text. Writes go through an insert-or-replace adapter, a delete-by-id adapter and two
 * delete statements. bindNullable turns a null string into SQL NULL for all of these except the
 * shared bulk delete, which binds nothing. Reads funnel through the private query helper, which
 * the three finders call with their own single-parameter SQL. insertAll and the two bulk deletes
 * suspend through CoroutinesRoom, while delete and the finders block.
 */
package com.miravo.datarepo.db.actions;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.miravo.datarepo.db.table.SlaveDevicesEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of SlaveDeviceDao for the `SlaveDevices` table, whose master_id holds the id
 * of the Device row the slave belongs to.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SlaveDeviceDao_Impl implements SlaveDeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SlaveDevicesEntity> __insertionAdapterOfSlaveDevicesEntity;

  private final EntityDeletionOrUpdateAdapter<SlaveDevicesEntity> __deletionAdapterOfSlaveDevicesEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSlaveDevices;

  public SlaveDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSlaveDevicesEntity = new EntityInsertionAdapter<SlaveDevicesEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as given, with no nullif, so the caller supplies the key. A second
        // entity carrying an existing id replaces that row.
        return "INSERT OR REPLACE INTO `SlaveDevices` (`id`,`master_id`,`uid`,`uuid`,`firmware_version`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SlaveDevicesEntity value) {
        bindNullable(stmt, 1, value.getId());
        bindNullable(stmt, 2, value.getMasterId());
        bindNullable(stmt, 3, value.getUid());
        bindNullable(stmt, 4, value.getUuid());
        bindNullable(stmt, 5, value.getFirmwareVersion());
      }
    };
    this.__deletionAdapterOfSlaveDevicesEntity = new EntityDeletionOrUpdateAdapter<SlaveDevicesEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SlaveDevices` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SlaveDevicesEntity value) {
        // A null id binds NULL, and id = NULL matches no row, so such a delete removes nothing.
        bindNullable(stmt, 1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllSlaveDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every slave device row is removed.
        final String _query = "DELETE  FROM SlaveDevices";
        return _query;
      }
    };
  }

  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public Object insertAll(final SlaveDevicesEntity[] devices, final Continuation<? super Unit> continuation) {
    // Passing true runs the callable on Room's transaction executor. If one insert throws,
    // setTransactionSuccessful is skipped and the devices already written in this call are rolled
    // back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSlaveDevicesEntity.insert(devices);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void delete(final SlaveDevicesEntity device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row is matched by id only, and the other fields of device are ignored.
      __deletionAdapterOfSlaveDevicesEntity.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteAllSlaveDevices(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSlaveDevices.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllSlaveDevices.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteDeviceNotInList(final List<String> idList, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built on every call because the placeholder count follows idList. For
        // example, three ids give id not in (?,?,?).
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE  FROM SlaveDevices where id not in (");
        StringUtil.appendPlaceholders(_stringBuilder, idList.size());
        _stringBuilder.append(") ");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        // If any item is null, id NOT IN (..., NULL) is never true in SQL, so no row is deleted.
        // An empty idList yields NOT IN (), which SQLite treats as true for every row, so the
        // table is cleared.
        for (String _item : idList) {
          bindNullable(_stmt, _argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public SlaveDevicesEntity findByUid(final String uid) {
    // The argument is compared against master_id, and the call returns the first matching row or
    // null.
    final List<SlaveDevicesEntity> _result = query("SELECT * FROM  SlaveDevices WHERE master_id = ? LIMIT 1", uid);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<SlaveDevicesEntity> findByMasterID(final String masterID) {
    // LIMIT 1 caps this list at a single entity, and it is empty when nothing matches.
    return query("SELECT * FROM  SlaveDevices WHERE master_id = ? LIMIT 1", masterID);
  }

  @Override
  public SlaveDevicesEntity findByUuid(final String uuid) {
    final List<SlaveDevicesEntity> _result = query("SELECT * FROM  SlaveDevices WHERE uuid = ? LIMIT 1", uuid);
    return _result.isEmpty() ? null : _result.get(0);
  }

  // Runs one single-argument SELECT and reads every row into an entity.
  private List<SlaveDevicesEntity> query(final String _sql, final String arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null arg binds NULL, and column = NULL is never true, so the finders then get an empty
    // list or null.
    if (arg == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, arg);
    }
    // The check runs after binding but before touching the database, and the query then blocks the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
      // Every column is read with getString, so a SQL NULL becomes a null field instead of
      // failing.
      final List<SlaveDevicesEntity> _result = new ArrayList<SlaveDevicesEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new SlaveDevicesEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfMasterId),
            _cursor.getString(_cursorIndexOfUid), _cursor.getString(_cursorIndexOfUuid), _cursor.getString(_cursorIndexOfFirmwareVersion)));
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the pooled query is released. Both steps sit in finally, so
      // they also run when reading throws.
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because all five columns are plain strings.
    return Collections.emptyList();
  }
}
