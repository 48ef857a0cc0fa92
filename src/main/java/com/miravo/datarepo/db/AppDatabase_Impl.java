/*
 * Builds the SQLite open helper for the app's Room database, telling Room how to create, drop and
 * open the six tables, and hands out one DAO of each type bound to this database. RoomOpenHelper
 * runs createAllTables on a fresh file, dropAllTables on a destructive migration and onOpen at
 * every open, where foreign keys are switched on and the invalidation tracker starts so LiveData
 * queries learn of writes. clearAllTables empties every table in one transaction and then compacts
 * the file.
 */
package com.miravo.datarepo.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.miravo.datarepo.db.actions.CommonSaveRoutinesDao;
import com.miravo.datarepo.db.actions.CommonSaveRoutinesDao_Impl;
import com.miravo.datarepo.db.actions.DeviceDao;
import com.miravo.datarepo.db.actions.DeviceDao_Impl;
import com.miravo.datarepo.db.actions.PresetDao;
import com.miravo.datarepo.db.actions.PresetDao_Impl;
import com.miravo.datarepo.db.actions.RAstatesDao;
import com.miravo.datarepo.db.actions.RAstatesDao_Impl;
import com.miravo.datarepo.db.actions.SaveRoutinesDao;
import com.miravo.datarepo.db.actions.SaveRoutinesDao_Impl;
import com.miravo.datarepo.db.actions.SlaveDeviceDao;
import com.miravo.datarepo.db.actions.SlaveDeviceDao_Impl;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase, version 10. The tables are created with the names and
 * columns that DBMigrations and the DAO implementations use; each DAO is built once, on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so a DAO written inside a synchronized block is seen by threads that take the
  // unlocked fast path in the getters.
  private volatile SlaveDeviceDao _slaveDeviceDao;

  private volatile DeviceDao _deviceDao;

  private volatile PresetDao _presetDao;

  private volatile RAstatesDao _rAstatesDao;

  private volatile SaveRoutinesDao _saveRoutinesDao;

  private volatile CommonSaveRoutinesDao _commonSaveRoutinesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 10 is the schema version; RoomOpenHelper compares it with the version stored in the file to
    // decide whether createAllTables or migrations run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`uid` TEXT NOT NULL, `uuid` TEXT NOT NULL DEFAULT '', `device_model_id` TEXT NOT NULL, `display_name` TEXT NOT NULL, `has_bluetooth` INTEGER NOT NULL, `firmware_version` TEXT NOT NULL, `is_default` INTEGER NOT NULL, `routine_mode` TEXT NOT NULL DEFAULT 'not_connected', `collection_id` TEXT NOT NULL DEFAULT '', `mcu_code` INTEGER NOT NULL DEFAULT 0, `manufacturer_code` INTEGER NOT NULL DEFAULT 0, `product_code` INTEGER NOT NULL DEFAULT 0, `device_order` INTEGER NOT NULL DEFAULT 0, `locale` TEXT NOT NULL DEFAULT '', `app_version` TEXT NOT NULL DEFAULT '', `onboarding_details` TEXT NOT NULL DEFAULT '', `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Because master_id references Device, inserting a SlaveDevices row whose master_id
        // matches no Device id fails while foreign keys are enforced.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SlaveDevices` (`id` TEXT NOT NULL DEFAULT '', `uid` TEXT NOT NULL DEFAULT '', `uuid` TEXT NOT NULL DEFAULT '', `master_id` TEXT NOT NULL DEFAULT '', `firmware_version` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`), FOREIGN KEY(`master_id`) REFERENCES `Device`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // These defaults only fill columns left out of an INSERT; inserts from PresetDao_Impl bind
        // all seven columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Preset` (`device_uid` TEXT NOT NULL DEFAULT '', `preset_slot_number` INTEGER NOT NULL DEFAULT 1, `preset_type` TEXT NOT NULL DEFAULT 'Warm up', `speed` INTEGER NOT NULL DEFAULT 2400, `duration` INTEGER NOT NULL DEFAULT 15, `preset_name` TEXT NOT NULL DEFAULT '', `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // id is AUTOINCREMENT, so SQLite hands out ids larger than any used before and does not
        // reuse the ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RAstates` (`user_id` TEXT NOT NULL DEFAULT '', `uid` TEXT NOT NULL DEFAULT '', `routine_mode` TEXT NOT NULL DEFAULT '', `treatmentDuration` INTEGER NOT NULL DEFAULT 1, `pressure` INTEGER NOT NULL DEFAULT 20, `timestemp` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `save_routine_table` (`userID` TEXT NOT NULL, `routineID` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // SavedRoutines is keyed by routine_id, not id, so two rows may share an id but never a
        // routine_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SavedRoutines` (`routine_id` TEXT NOT NULL DEFAULT '', `library_id` TEXT NOT NULL DEFAULT '', `device_id` TEXT NOT NULL DEFAULT '', `device_type` TEXT NOT NULL DEFAULT '', `model_id` TEXT NOT NULL DEFAULT '', `data` TEXT NOT NULL DEFAULT '', `id` TEXT NOT NULL, `created` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`routine_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash is what Room checks at later opens to tell whether the file's
        // schema matches the one this code expects.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f1c2b8a6e0d4c7f9a1b5e2d8c4f6a10')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Device`");
        _db.execSQL("DROP TABLE IF EXISTS `SlaveDevices`");
        _db.execSQL("DROP TABLE IF EXISTS `Preset`");
        _db.execSQL("DROP TABLE IF EXISTS `RAstates`");
        _db.execSQL("DROP TABLE IF EXISTS `save_routine_table`");
        _db.execSQL("DROP TABLE IF EXISTS `SavedRoutines`");
        // Callbacks registered when the database was built hear of the destructive migration only
        // after all six tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned first so that the rest of this method and the callbacks can reach
        // the open database through this RoomDatabase.
        mDatabase = _db;
        // SlaveDevices rows go with their Device row only while foreign keys are enforced.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts change tracking on this connection; without it, LiveData such as
        // CommonSaveRoutinesDao_Impl.getAllObservable would not re-query after writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f1c2b8a6e0d4c7f9a1b5e2d8c4f6a10", "0b7d1e4c9a2f5e8d3c6b0a9f1e4d7c2b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are the tables the tracker watches; a table left out here would never trigger
    // re-queries of LiveData built on it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Device","SlaveDevices","Preset","RAstates","save_routine_table","SavedRoutines");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since deleting every row and running VACUUM can take a
    // long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deferring foreign key checks to commit means the delete order inside the transaction does
      // not matter; by commit every table is empty, so no check can fail.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Device`");
      _db.execSQL("DELETE FROM `SlaveDevices`");
      _db.execSQL("DELETE FROM `Preset`");
      _db.execSQL("DELETE FROM `RAstates`");
      _db.execSQL("DELETE FROM `save_routine_table`");
      _db.execSQL("DELETE FROM `SavedRoutines`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing copies the write-ahead log into the main file before VACUUM, which runs only
      // when no outer transaction is still open, since SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room matches these lists against the converters supplied when the database was built; only
    // DeviceDao's list comes from its implementation, the rest are empty.
    _typeConvertersMap.put(SlaveDeviceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PresetDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RAstatesDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SaveRoutinesDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CommonSaveRoutinesDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public SlaveDeviceDao slaveDeviceDao() {
    // Double-checked locking: the unlocked read returns an existing DAO cheaply, and the second
    // check under the lock stops two threads that both saw null from building two instances; the
    // other DAO getters repeat this pattern.
    if (_slaveDeviceDao != null) {
      return _slaveDeviceDao;
    } else {
      synchronized(this) {
        if(_slaveDeviceDao == null) {
          _slaveDeviceDao = new SlaveDeviceDao_Impl(this);
        }
        return _slaveDeviceDao;
      }
    }
  }

  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public PresetDao presetsDao() {
    if (_presetDao != null) {
      return _presetDao;
    } else {
      synchronized(this) {
        if(_presetDao == null) {
          _presetDao = new PresetDao_Impl(this);
        }
        return _presetDao;
      }
    }
  }

  @Override
  public RAstatesDao raStatesDao() {
    if (_rAstatesDao != null) {
      return _rAstatesDao;
    } else {
      synchronized(this) {
        if(_rAstatesDao == null) {
          _rAstatesDao = new RAstatesDao_Impl(this);
        }
        return _rAstatesDao;
      }
    }
  }

  @Override
  public SaveRoutinesDao savedRoutinesDao() {
    if (_saveRoutinesDao != null) {
      return _saveRoutinesDao;
    } else {
      synchronized(this) {
        if(_saveRoutinesDao == null) {
          _saveRoutinesDao = new SaveRoutinesDao_Impl(this);
        }
        return _saveRoutinesDao;
      }
    }
  }

  @Override
  public CommonSaveRoutinesDao commonSavedRoutinesDao() {
    if (_commonSaveRoutinesDao != null) {
      return _commonSaveRoutinesDao;
    } else {
      synchronized(this) {
        if(_commonSaveRoutinesDao == null) {
          _commonSaveRoutinesDao = new CommonSaveRoutinesDao_Impl(this);
        }
        return _commonSaveRoutinesDao;
      }
    }
  }
}
