/*
 * Saves presets in bulk from a coroutine and reads them back by device uid or by preset id.
 * insertAll hands its transaction to CoroutinesRoom, which runs it on Room's transaction context
 * and resumes the continuation when done, while the two lookups block the calling thread and share
 * readPreset to turn the cursor's current row into a PresetEntity.
 */
package com.miravo.datarepo.db.actions;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.miravo.datarepo.db.table.PresetEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of PresetDao for the `Preset` table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PresetDao_Impl implements PresetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PresetEntity> __insertionAdapterOfPresetEntity;

  public PresetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPresetEntity = new EntityInsertionAdapter<PresetEntity>(__db) {
      @Override
      public String createQuery() {
        // REPLACE means a preset whose id already exists overwrites the old row instead of
        // failing, so saving the same presets twice leaves one copy of each.
        return "INSERT OR REPLACE INTO `Preset` (`device_uid`,`preset_slot_number`,`preset_type`,`speed`,`duration`,`preset_name`,`id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PresetEntity value) {
        // Under INSERT OR REPLACE, a NULL in a NOT NULL column that has a default, such as
        // preset_type, is stored as that default ('Warm up'), while a null id, which has no
        // default, still fails the insert.
        if (value.getDeviceUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDeviceUid());
        }
        stmt.bindLong(2, value.getPresetSlotNumber());
        if (value.getPresetType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPresetType());
        }
        stmt.bindLong(4, value.getSpeed());
        stmt.bindLong(5, value.getDuration());
        if (value.getPresetName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPresetName());
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
  }

  @Override
  public Object insertAll(final PresetEntity[] preset, final Continuation<? super Unit> continuation) {
    // true makes CoroutinesRoom run the callable in Room's transaction context, and the begin and
    // end inside nest within it, so either all presets are written or none are.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPresetEntity.insert(preset);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public List<PresetEntity> getAllPresetForDevice(final String deviceUid) {
    final String _sql = "SELECT * from Preset where device_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null deviceUid binds NULL, and since device_uid = NULL is never true in SQL, the result is
    // an empty list rather than every preset.
    if (deviceUid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deviceUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PresetEntity> _result = new ArrayList<PresetEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readPreset(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Null when no row has this id.
  @Override
  public PresetEntity getPresetById(final String id) {
    final String _sql = "SELECT * from Preset where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is read; id is the Preset primary key, so at most one row can match.
      return _cursor.moveToFirst() ? readPreset(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private PresetEntity readPreset(final Cursor _cursor) {
    // Column indexes are looked up again for each row read; a missing column makes
    // getColumnIndexOrThrow throw IllegalArgumentException.
    final String _tmpDeviceUid = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "device_uid"));
    final int _tmpPresetSlotNumber = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "preset_slot_number"));
    final String _tmpPresetType = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "preset_type"));
    final int _tmpSpeed = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "speed"));
    final int _tmpDuration = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "duration"));
    final String _tmpPresetName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "preset_name"));
    final String _tmpId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
    return new PresetEntity(_tmpDeviceUid,_tmpPresetSlotNumber,_tmpPresetType,_tmpSpeed,_tmpDuration,_tmpPresetName,_tmpId);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
