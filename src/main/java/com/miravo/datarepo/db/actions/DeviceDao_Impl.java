/*
 * Maps rows of the SQLite table `Device` to and from `DeviceEntity` objects for a Room database,
 * and returns each device paired with its slave devices as a `DeviceDetails`. Writes go through
 * one insert adapter, one delete adapter, three shared statements and one statement built per
 * call, and each runs inside a database transaction. Every read runs its device query and a second
 * query on `SlaveDevices` inside one transaction. A first cursor pass gathers device ids,
 * `fetchRelationshipSlaveDevicesEntity` fills one list per id, and a second pass builds the
 * results from the rewound cursor. The blocking methods throw when called inside a suspending
 * transaction, the `Continuation`-taking methods run through Room's coroutine support, and the two
 * `LiveData` readers rerun whenever either table changes.
 */
package com.miravo.datarepo.db.actions;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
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

import com.miravo.datarepo.db.table.DeviceDetails;
import com.miravo.datarepo.db.table.DeviceEntity;
import com.miravo.datarepo.db.table.SlaveDevicesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl extends DeviceDao {
  // Every adapter, shared statement and query here is bound to this database. Each operation is
  // bracketed by its `beginTransaction`, `setTransactionSuccessful` and `endTransaction`, and its
  // invalidation tracker drives the two `LiveData` readers.
  private final RoomDatabase __db;

  // Writes whole `DeviceEntity` rows with INSERT OR REPLACE. A row that clashes with an existing
  // one on a uniqueness constraint of the table replaces that row instead of raising a conflict
  // error.
  private final EntityInsertionAdapter<DeviceEntity> __insertionAdapterOfDeviceEntity;

  // Deletes by the entity's `id` alone. No other field of the passed `DeviceEntity` is read.
  private final EntityDeletionOrUpdateAdapter<DeviceEntity> __deletionAdapterOfDeviceEntity;

  // Reusable statement that marks one device, chosen by `id`, as default. `setDeviceAsDefault`
  // acquires it before each use and releases it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfSetDeviceAsDefault;

  // Reusable statement that clears the default flag from every row that has it.
  // `removeDeviceAsDefault` runs it.
  private final SharedSQLiteStatement __preparedStmtOfRemoveDeviceAsDefault;

  // Reusable statement that empties the device table. `deleteAllDevices` runs it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDevices;

  // Only wires each adapter and statement to the given database. The SQL text each one returns
  // from `createQuery` is what the later calls execute, so editing a query means editing only that
  // `createQuery`.
  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // `bind` below fills the seventeen placeholders strictly by position, so this column list
        // and the bind indices must change together. For instance, `id` is the seventeenth column
        // and is bound at index 17; moving it in one place and not the other would write values
        // into the wrong columns.
        return "INSERT OR REPLACE INTO `Device` (`uid`,`uuid`,`device_model_id`,`display_name`,`has_bluetooth`,`firmware_version`,`is_default`,`routine_mode`,`collection_id`,`mcu_code`,`manufacturer_code`,`product_code`,`device_order`,`locale`,`app_version`,`onboarding_details`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the statement. Nullable string fields become SQL NULL when null,
      // and the two booleans become 1 or 0. The four int fields are bound as plain integers, so
      // those columns never receive NULL from this path.
      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEntity value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getDeviceModelId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceModelId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        final int _tmp;
        // True is stored as 1 and false as 0. The readers below turn any nonzero value back into
        // true, so a stored 2 would also read as true.
        _tmp = value.getHasBluetooth() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getFirmwareVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFirmwareVersion());
        }
        final int _tmp_1;
        // The default flag uses the same 1/0 encoding. This is what the `is_default = 1` and
        // `is_default = 0` statements and queries in this class compare against, so any other
        // encoding would hide a device from `getDefaultDevice`.
        _tmp_1 = value.isDefault() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getRoutinePreferenceMode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRoutinePreferenceMode());
        }
        if (value.getCollectionID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCollectionID());
        }
        // `mcu_code`, `manufacturer_code`, `product_code` and `device_order` come from int getters
        // and are bound with `bindLong`. Widening each int to a long loses nothing.
        stmt.bindLong(10, value.getMcuCode());
        stmt.bindLong(11, value.getManufacturerCode());
        stmt.bindLong(12, value.getProductCode());
        stmt.bindLong(13, value.getOrder());
        if (value.getLocale() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocale());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAppVersion());
        }
        if (value.getOnboardingDetails() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOnboardingDetails());
        }
        // `id` goes last here to match the column list. It is also the key matched by the delete
        // adapter, `setDeviceAsDefault`, `findById` and the slave-device relation.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getId());
        }
      }
    };
    this.__deletionAdapterOfDeviceEntity = new EntityDeletionOrUpdateAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // Has one placeholder, filled with the `id` of each entity passed to `handle`.
        return "DELETE FROM `Device` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceEntity value) {
        // A null id binds NULL. Because `id = NULL` is never true in SQL, such an entity deletes
        // no row and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfSetDeviceAsDefault = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the matching row is touched, and rows already marked default keep their flag.
        // Calling this without `removeDeviceAsDefault` first can therefore leave several rows with
        // `is_default = 1`; the LIMIT 1 readers then return just one of them.
        final String _query = "UPDATE device SET is_default = 1 WHERE id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveDeviceAsDefault = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause limits the update to rows currently marked default. When no row is
        // marked, the statement changes nothing and still succeeds.
        final String _query = "UPDATE device SET is_default = 0 WHERE is_default = 1 ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the device table. This statement names only that table;
        // `SlaveDevices` is not mentioned in it.
        final String _query = "DELETE FROM device";
        return _query;
      }
    };
  }

  // Suspending bulk insert. The `Continuation` parameter makes this the Java side of a Kotlin
  // suspend function. `CoroutinesRoom.execute` runs the callable for the coroutine, then resumes
  // it with `Unit` once the insert commits, or with the exception if it fails.
  @Override
  public Object insertAll(final DeviceEntity[] devices, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction covers the whole array. Either every entity is written or, if any insert
        // throws, `endTransaction` rolls all of them back.
        __db.beginTransaction();
        try {
          // Binds and executes the insert once per array element, in array order. An empty array
          // runs no insert and still commits an empty transaction.
          __insertionAdapterOfDeviceEntity.insert(devices);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ends the transaction on every path. If `setTransactionSuccessful` did not run because
          // an insert threw, this rolls the work back.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking delete of one device, matched by its id, run in its own transaction.
  @Override
  public void delete(final DeviceEntity device) {
    // Throws when called from inside a suspending Room transaction, where this blocking call is
    // not allowed to run. The check comes before any database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity's `id` into the DELETE statement and executes it. An id with no matching
      // row changes nothing and is not reported.
      __deletionAdapterOfDeviceEntity.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Marks the device with the given id as default, blocking the calling thread until the update
  // commits.
  @Override
  public void setDeviceAsDefault(final String id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement for exclusive use. It has to be handed back with
    // `release`, which the finally block below always does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeviceAsDefault.acquire();
    int _argIndex = 1;
    // A null id binds NULL. NULL matches no row, so the update then changes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // `executeUpdateDelete` returns the count of changed rows, which is discarded here. An
      // unknown id is therefore not reported to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, whether or not the update succeeded, so the next
      // caller can use the statement again.
      __preparedStmtOfSetDeviceAsDefault.release(_stmt);
    }
  }

  // Clears the default flag on all devices. It takes no arguments, so nothing is bound before
  // running the shared statement.
  @Override
  public void removeDeviceAsDefault() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveDeviceAsDefault.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Same end-then-release order as `setDeviceAsDefault`: the transaction is closed before the
      // shared statement is handed back.
      __db.endTransaction();
      __preparedStmtOfRemoveDeviceAsDefault.release(_stmt);
    }
  }

  // Suspending form of emptying the device table. The shared statement is acquired inside the
  // callable, so it is taken on the thread that runs the delete, not on the caller's thread.
  @Override
  public Object deleteAllDevices(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDevices.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Handed back only after `endTransaction`, matching the blocking writers above.
          __preparedStmtOfDeleteAllDevices.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns a `LiveData` that reruns the full device-plus-slaves read each time the `device` or
  // `SlaveDevices` table is changed through this database. Each rerun delivers the fresh list to
  // observers; this method itself queries nothing.
  @Override
  public LiveData<List<DeviceDetails>> getAllObservable() {
    // Results are sorted by `device_order` ascending. Rows with equal order come back in no
    // defined order.
    final String _sql = "SELECT * FROM device ORDER BY device_order";
    // The query is acquired once here and reused for every rerun of the callable below. This is
    // why it is released in `finalize` rather than after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both table names are watched because the result mixes rows from each. The true flag marks
    // the computation as transactional, matching the `beginTransaction` inside `call`.
    return __db.getInvalidationTracker().createLiveData(new String[] {"SlaveDevices","device"}, true, new Callable<List<DeviceDetails>>() {
      @Override
      public List<DeviceDetails> call() throws Exception {
        // One transaction holds the device read and the slave read together, so a write cannot
        // land between them and pair devices with slave rows from a different moment.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions are looked up by name once per run. `getColumnIndexOrThrow` throws
            // if the cursor lacks any of these columns, before any row is read.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfDeviceModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfHasBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_bluetooth");
            final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
            final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfRoutinePreferenceMode = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_mode");
            final int _cursorIndexOfCollectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
            final int _cursorIndexOfMcuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mcu_code");
            final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_code");
            final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "device_order");
            final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
            final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
            final int _cursorIndexOfOnboardingDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarding_details");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Maps each device id to the list that `fetchRelationshipSlaveDevicesEntity` fills.
            // The same list objects end up inside the returned `DeviceDetails`.
            final ArrayMap<String, ArrayList<SlaveDevicesEntity>> _collectionSlaveDevices = new ArrayMap<String, ArrayList<SlaveDevicesEntity>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              // The first pass over the cursor only collects ids. A row with a NULL id yields a
              // null key, which `ArrayMap` accepts.
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              // The null check keeps one list per distinct id. Rows sharing an id would therefore
              // share one list instead of the later row replacing the earlier one's list.
              if (_collectionSlaveDevices.get(_tmpKey) == null) {
                _collectionSlaveDevices.put(_tmpKey, new ArrayList<SlaveDevicesEntity>());
              }
            }
            // Rewinds to before the first row so the second pass below starts from the top again.
            // `moveToNext` from position -1 lands on row 0.
            _cursor.moveToPosition(-1);
            // Fills every list in the map from `SlaveDevices` before any `DeviceDetails` is built.
            // It uses one IN query, or several once there are more than 999 ids.
            fetchRelationshipSlaveDevicesEntity(_collectionSlaveDevices);
            // `getCount` gives the exact number of rows, so the result list never has to grow.
            final List<DeviceDetails> _result = new ArrayList<DeviceDetails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DeviceEntity _tmpDevice;
              // The embedded device is null only when every one of its columns is null
              final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfDeviceModelId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfHasBluetooth) && _cursor.isNull(_cursorIndexOfFirmwareVersion) && _cursor.isNull(_cursorIndexOfDefault) && _cursor.isNull(_cursorIndexOfRoutinePreferenceMode) && _cursor.isNull(_cursorIndexOfCollectionID) && _cursor.isNull(_cursorIndexOfMcuCode) && _cursor.isNull(_cursorIndexOfManufacturerCode) && _cursor.isNull(_cursorIndexOfProductCode) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfLocale) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOnboardingDetails) && _cursor.isNull(_cursorIndexOfId);
              // With the all-null case ruled out, each nullable string column below is copied with
              // its own null check. The boolean and int columns are read directly.
              if (_tmpIsNull) {
                _tmpDevice = null;
              } else {
                final String _tmpUid;
                if (_cursor.isNull(_cursorIndexOfUid)) {
                  _tmpUid = null;
                } else {
                  _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                  _tmpUuid = null;
                } else {
                  _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final String _tmpDeviceModelId;
                if (_cursor.isNull(_cursorIndexOfDeviceModelId)) {
                  _tmpDeviceModelId = null;
                } else {
                  _tmpDeviceModelId = _cursor.getString(_cursorIndexOfDeviceModelId);
                }
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                  _tmpDisplayName = null;
                } else {
                  _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final boolean _tmpHasBluetooth;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasBluetooth);
                // `has_bluetooth` is decoded as nonzero-is-true, mirroring the 1 or 0 written by
                // the insert adapter.
                _tmpHasBluetooth = _tmp != 0;
                final String _tmpFirmwareVersion;
                if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
                  _tmpFirmwareVersion = null;
                } else {
                  _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
                }
                final boolean _tmpDefault;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDefault);
                _tmpDefault = _tmp_1 != 0;
                final String _tmpRoutinePreferenceMode;
                if (_cursor.isNull(_cursorIndexOfRoutinePreferenceMode)) {
                  _tmpRoutinePreferenceMode = null;
                } else {
                  _tmpRoutinePreferenceMode = _cursor.getString(_cursorIndexOfRoutinePreferenceMode);
                }
                final String _tmpCollectionID;
                if (_cursor.isNull(_cursorIndexOfCollectionID)) {
                  _tmpCollectionID = null;
                } else {
                  _tmpCollectionID = _cursor.getString(_cursorIndexOfCollectionID);
                }
                final int _tmpMcuCode;
                // The four int columns are read with `getInt` and no null check, unlike the string
                // columns.
                _tmpMcuCode = _cursor.getInt(_cursorIndexOfMcuCode);
                final int _tmpManufacturerCode;
                _tmpManufacturerCode = _cursor.getInt(_cursorIndexOfManufacturerCode);
                final int _tmpProductCode;
                _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                final String _tmpLocale;
                if (_cursor.isNull(_cursorIndexOfLocale)) {
                  _tmpLocale = null;
                } else {
                  _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                }
                final String _tmpAppVersion;
                if (_cursor.isNull(_cursorIndexOfAppVersion)) {
                  _tmpAppVersion = null;
                } else {
                  _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                }
                final String _tmpOnboardingDetails;
                if (_cursor.isNull(_cursorIndexOfOnboardingDetails)) {
                  _tmpOnboardingDetails = null;
                } else {
                  _tmpOnboardingDetails = _cursor.getString(_cursorIndexOfOnboardingDetails);
                }
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                // Constructor arguments follow the same column order as the insert statement,
                // ending with `id`.
                _tmpDevice = new DeviceEntity(_tmpUid,_tmpUuid,_tmpDeviceModelId,_tmpDisplayName,_tmpHasBluetooth,_tmpFirmwareVersion,_tmpDefault,_tmpRoutinePreferenceMode,_tmpCollectionID,_tmpMcuCode,_tmpManufacturerCode,_tmpProductCode,_tmpOrder,_tmpLocale,_tmpAppVersion,_tmpOnboardingDetails,_tmpId);
              }
              final ArrayList<SlaveDevicesEntity> _tmpSlaveDevicesList;
              final String _tmpKey_1;
              // The id is read again as the map key rather than reusing `_tmpId`, because `_tmpId`
              // exists only inside the branch for a non-null device. Both reads return the same
              // string.
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              _tmpSlaveDevicesList = _collectionSlaveDevices.get(_tmpKey_1);
              final ArrayList<SlaveDevicesEntity> _tmpList;
              // Every id was put into the map in the first pass. The fresh empty list is only a
              // fallback, so a device never gets a null list.
              if(_tmpSlaveDevicesList != null) {
                _tmpList = _tmpSlaveDevicesList;
              } else {
                _tmpList = new ArrayList<SlaveDevicesEntity>();
              }
              final DeviceDetails _item;
              // Pairs the device, which is null for an all-null row, with its slave list.
              _item = new DeviceDetails(_tmpDevice,_tmpList);
              _result.add(_item);
            }
            // Marking success on this read-only transaction lets `endTransaction` commit rather
            // than roll back. Nothing was written either way.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closes the cursor before the transaction ends. The query itself stays acquired for
            // the next rerun.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the shared query only when the callable is garbage collected, since the
      // `LiveData` may rerun `call` at any time while it is alive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking, one-shot form of `getAllObservable`. It uses the same query, the same two-pass read
  // and the same ordering, and returns the list directly to the caller.
  @Override
  public List<DeviceDetails> getAll() {
    final String _sql = "SELECT * FROM device ORDER BY device_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the transaction opens, so a call from a suspending transaction fails without
    // touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The method owns this cursor until the inner finally closes it. Any exception while
      // building results still closes it and then ends the transaction.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfDeviceModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model_id");
        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
        final int _cursorIndexOfHasBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_bluetooth");
        final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
        final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfRoutinePreferenceMode = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_mode");
        final int _cursorIndexOfCollectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
        final int _cursorIndexOfMcuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mcu_code");
        final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_code");
        final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "device_order");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
        final int _cursorIndexOfOnboardingDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarding_details");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final ArrayMap<String, ArrayList<SlaveDevicesEntity>> _collectionSlaveDevices = new ArrayMap<String, ArrayList<SlaveDevicesEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfId);
          if (_collectionSlaveDevices.get(_tmpKey) == null) {
            _collectionSlaveDevices.put(_tmpKey, new ArrayList<SlaveDevicesEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        fetchRelationshipSlaveDevicesEntity(_collectionSlaveDevices);
        final List<DeviceDetails> _result = new ArrayList<DeviceDetails>(_cursor.getCount());
        // The second pass creates one `DeviceDetails` per cursor row. An empty table therefore
        // returns an empty list, never null.
        while (_cursor.moveToNext()) {
          final DeviceEntity _tmpDevice;
          final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfDeviceModelId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfHasBluetooth) && _cursor.isNull(_cursorIndexOfFirmwareVersion) && _cursor.isNull(_cursorIndexOfDefault) && _cursor.isNull(_cursorIndexOfRoutinePreferenceMode) && _cursor.isNull(_cursorIndexOfCollectionID) && _cursor.isNull(_cursorIndexOfMcuCode) && _cursor.isNull(_cursorIndexOfManufacturerCode) && _cursor.isNull(_cursorIndexOfProductCode) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfLocale) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOnboardingDetails) && _cursor.isNull(_cursorIndexOfId);
          if (_tmpIsNull) {
            _tmpDevice = null;
          } else {
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpDeviceModelId;
            if (_cursor.isNull(_cursorIndexOfDeviceModelId)) {
              _tmpDeviceModelId = null;
            } else {
              _tmpDeviceModelId = _cursor.getString(_cursorIndexOfDeviceModelId);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final boolean _tmpHasBluetooth;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasBluetooth);
            _tmpHasBluetooth = _tmp != 0;
            final String _tmpFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmpFirmwareVersion = null;
            } else {
              _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            final boolean _tmpDefault;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDefault);
            _tmpDefault = _tmp_1 != 0;
            final String _tmpRoutinePreferenceMode;
            if (_cursor.isNull(_cursorIndexOfRoutinePreferenceMode)) {
              _tmpRoutinePreferenceMode = null;
            } else {
              _tmpRoutinePreferenceMode = _cursor.getString(_cursorIndexOfRoutinePreferenceMode);
            }
            final String _tmpCollectionID;
            if (_cursor.isNull(_cursorIndexOfCollectionID)) {
              _tmpCollectionID = null;
            } else {
              _tmpCollectionID = _cursor.getString(_cursorIndexOfCollectionID);
            }
            final int _tmpMcuCode;
            _tmpMcuCode = _cursor.getInt(_cursorIndexOfMcuCode);
            final int _tmpManufacturerCode;
            _tmpManufacturerCode = _cursor.getInt(_cursorIndexOfManufacturerCode);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpLocale;
            if (_cursor.isNull(_cursorIndexOfLocale)) {
              _tmpLocale = null;
            } else {
              _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
            }
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpOnboardingDetails;
            if (_cursor.isNull(_cursorIndexOfOnboardingDetails)) {
              _tmpOnboardingDetails = null;
            } else {
              _tmpOnboardingDetails = _cursor.getString(_cursorIndexOfOnboardingDetails);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _tmpDevice = new DeviceEntity(_tmpUid,_tmpUuid,_tmpDeviceModelId,_tmpDisplayName,_tmpHasBluetooth,_tmpFirmwareVersion,_tmpDefault,_tmpRoutinePreferenceMode,_tmpCollectionID,_tmpMcuCode,_tmpManufacturerCode,_tmpProductCode,_tmpOrder,_tmpLocale,_tmpAppVersion,_tmpOnboardingDetails,_tmpId);
          }
          final ArrayList<SlaveDevicesEntity> _tmpSlaveDevicesList;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          _tmpSlaveDevicesList = _collectionSlaveDevices.get(_tmpKey_1);
          final ArrayList<SlaveDevicesEntity> _tmpList;
          if(_tmpSlaveDevicesList != null) {
            _tmpList = _tmpSlaveDevicesList;
          } else {
            _tmpList = new ArrayList<SlaveDevicesEntity>();
          }
          final DeviceDetails _item;
          _item = new DeviceDetails(_tmpDevice,_tmpList);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Unlike in the `LiveData` form, this query is used once, so it is released here right
        // after the cursor is closed.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up a device by `uid` and returns it with its slave devices, or null when no row has that
  // uid.
  @Override
  public DeviceDetails findByUid(final String uid) {
    final String _sql = "SELECT * FROM device WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL. `uid = NULL` never matches, so the method then returns null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Indexes are looked up by name even though the query uses SELECT *, so the reads do not
        // depend on the physical column order of the table.
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfDeviceModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model_id");
        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
        final int _cursorIndexOfHasBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_bluetooth");
        final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
        final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfRoutinePreferenceMode = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_mode");
        final int _cursorIndexOfCollectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
        final int _cursorIndexOfMcuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mcu_code");
        final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_code");
        final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "device_order");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
        final int _cursorIndexOfOnboardingDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarding_details");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final ArrayMap<String, ArrayList<SlaveDevicesEntity>> _collectionSlaveDevices = new ArrayMap<String, ArrayList<SlaveDevicesEntity>>();
        // Only the first row is returned below, but this pass collects the id of every matching
        // row. Slave devices are therefore loaded for each of those rows.
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfId);
          if (_collectionSlaveDevices.get(_tmpKey) == null) {
            _collectionSlaveDevices.put(_tmpKey, new ArrayList<SlaveDevicesEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        fetchRelationshipSlaveDevicesEntity(_collectionSlaveDevices);
        final DeviceDetails _result;
        // `moveToFirst` is used instead of a loop. If several rows share the uid, only the first
        // one SQLite returns is converted and the rest are ignored.
        if(_cursor.moveToFirst()) {
          final DeviceEntity _tmpDevice;
          final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfDeviceModelId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfHasBluetooth) && _cursor.isNull(_cursorIndexOfFirmwareVersion) && _cursor.isNull(_cursorIndexOfDefault) && _cursor.isNull(_cursorIndexOfRoutinePreferenceMode) && _cursor.isNull(_cursorIndexOfCollectionID) && _cursor.isNull(_cursorIndexOfMcuCode) && _cursor.isNull(_cursorIndexOfManufacturerCode) && _cursor.isNull(_cursorIndexOfProductCode) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfLocale) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOnboardingDetails) && _cursor.isNull(_cursorIndexOfId);
          if (_tmpIsNull) {
            _tmpDevice = null;
          } else {
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpDeviceModelId;
            if (_cursor.isNull(_cursorIndexOfDeviceModelId)) {
              _tmpDeviceModelId = null;
            } else {
              _tmpDeviceModelId = _cursor.getString(_cursorIndexOfDeviceModelId);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final boolean _tmpHasBluetooth;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasBluetooth);
            _tmpHasBluetooth = _tmp != 0;
            final String _tmpFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmpFirmwareVersion = null;
            } else {
              _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            final boolean _tmpDefault;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDefault);
            _tmpDefault = _tmp_1 != 0;
            final String _tmpRoutinePreferenceMode;
            if (_cursor.isNull(_cursorIndexOfRoutinePreferenceMode)) {
              _tmpRoutinePreferenceMode = null;
            } else {
              _tmpRoutinePreferenceMode = _cursor.getString(_cursorIndexOfRoutinePreferenceMode);
            }
            final String _tmpCollectionID;
            if (_cursor.isNull(_cursorIndexOfCollectionID)) {
              _tmpCollectionID = null;
            } else {
              _tmpCollectionID = _cursor.getString(_cursorIndexOfCollectionID);
            }
            final int _tmpMcuCode;
            _tmpMcuCode = _cursor.getInt(_cursorIndexOfMcuCode);
            final int _tmpManufacturerCode;
            _tmpManufacturerCode = _cursor.getInt(_cursorIndexOfManufacturerCode);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpLocale;
            if (_cursor.isNull(_cursorIndexOfLocale)) {
              _tmpLocale = null;
            } else {
              _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
            }
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpOnboardingDetails;
            if (_cursor.isNull(_cursorIndexOfOnboardingDetails)) {
              _tmpOnboardingDetails = null;
            } else {
              _tmpOnboardingDetails = _cursor.getString(_cursorIndexOfOnboardingDetails);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _tmpDevice = new DeviceEntity(_tmpUid,_tmpUuid,_tmpDeviceModelId,_tmpDisplayName,_tmpHasBluetooth,_tmpFirmwareVersion,_tmpDefault,_tmpRoutinePreferenceMode,_tmpCollectionID,_tmpMcuCode,_tmpManufacturerCode,_tmpProductCode,_tmpOrder,_tmpLocale,_tmpAppVersion,_tmpOnboardingDetails,_tmpId);
          }
          final ArrayList<SlaveDevicesEntity> _tmpSlaveDevicesList;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          _tmpSlaveDevicesList = _collectionSlaveDevices.get(_tmpKey_1);
          final ArrayList<SlaveDevicesEntity> _tmpList;
          if(_tmpSlaveDevicesList != null) {
            _tmpList = _tmpSlaveDevicesList;
          } else {
            _tmpList = new ArrayList<SlaveDevicesEntity>();
          }
          _result = new DeviceDetails(_tmpDevice,_tmpList);
        } else {
          // When no row matches, the result is null rather than a `DeviceDetails` holding a null
          // device.
          _result = null;
        }
        // The read transaction is committed on both the found and the not-found paths.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same single-row lookup as `findByUid`, matching on `device_model_id` instead.
  @Override
  public DeviceDetails findByDeviceModelId(final String deviceModelId) {
    // `device_model_id` is the only filter and there is no ORDER BY. With several devices of one
    // model, the row used is whichever SQLite returns first.
    final String _sql = "SELECT * FROM device WHERE device_model_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL and so matches nothing, giving a null result.
    if (deviceModelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceModelId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfDeviceModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model_id");
        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
        final int _cursorIndexOfHasBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_bluetooth");
        final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
        final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfRoutinePreferenceMode = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_mode");
        final int _cursorIndexOfCollectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
        final int _cursorIndexOfMcuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mcu_code");
        final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_code");
        final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "device_order");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
        final int _cursorIndexOfOnboardingDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarding_details");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final ArrayMap<String, ArrayList<SlaveDevicesEntity>> _collectionSlaveDevices = new ArrayMap<String, ArrayList<SlaveDevicesEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfId);
          if (_collectionSlaveDevices.get(_tmpKey) == null) {
            _collectionSlaveDevices.put(_tmpKey, new ArrayList<SlaveDevicesEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        fetchRelationshipSlaveDevicesEntity(_collectionSlaveDevices);
        final DeviceDetails _result;
        // An empty cursor goes straight to the null result. In that case the relation step above
        // found no keys and ran no query.
        if(_cursor.moveToFirst()) {
          final DeviceEntity _tmpDevice;
          final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfDeviceModelId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfHasBluetooth) && _cursor.isNull(_cursorIndexOfFirmwareVersion) && _cursor.isNull(_cursorIndexOfDefault) && _cursor.isNull(_cursorIndexOfRoutinePreferenceMode) && _cursor.isNull(_cursorIndexOfCollectionID) && _cursor.isNull(_cursorIndexOfMcuCode) && _cursor.isNull(_cursorIndexOfManufacturerCode) && _cursor.isNull(_cursorIndexOfProductCode) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfLocale) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOnboardingDetails) && _cursor.isNull(_cursorIndexOfId);
          if (_tmpIsNull) {
            _tmpDevice = null;
          } else {
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpDeviceModelId;
            if (_cursor.isNull(_cursorIndexOfDeviceModelId)) {
              _tmpDeviceModelId = null;
            } else {
              _tmpDeviceModelId = _cursor.getString(_cursorIndexOfDeviceModelId);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final boolean _tmpHasBluetooth;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasBluetooth);
            _tmpHasBluetooth = _tmp != 0;
            final String _tmpFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmpFirmwareVersion = null;
            } else {
              _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            final boolean _tmpDefault;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDefault);
            _tmpDefault = _tmp_1 != 0;
            final String _tmpRoutinePreferenceMode;
            if (_cursor.isNull(_cursorIndexOfRoutinePreferenceMode)) {
              _tmpRoutinePreferenceMode = null;
            } else {
              _tmpRoutinePreferenceMode = _cursor.getString(_cursorIndexOfRoutinePreferenceMode);
            }
            final String _tmpCollectionID;
            if (_cursor.isNull(_cursorIndexOfCollectionID)) {
              _tmpCollectionID = null;
            } else {
              _tmpCollectionID = _cursor.getString(_cursorIndexOfCollectionID);
            }
            final int _tmpMcuCode;
            _tmpMcuCode = _cursor.getInt(_cursorIndexOfMcuCode);
            final int _tmpManufacturerCode;
            _tmpManufacturerCode = _cursor.getInt(_cursorIndexOfManufacturerCode);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpLocale;
            if (_cursor.isNull(_cursorIndexOfLocale)) {
              _tmpLocale = null;
            } else {
              _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
            }
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpOnboardingDetails;
            if (_cursor.isNull(_cursorIndexOfOnboardingDetails)) {
              _tmpOnboardingDetails = null;
            } else {
              _tmpOnboardingDetails = _cursor.getString(_cursorIndexOfOnboardingDetails);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _tmpDevice = new DeviceEntity(_tmpUid,_tmpUuid,_tmpDeviceModelId,_tmpDisplayName,_tmpHasBluetooth,_tmpFirmwareVersion,_tmpDefault,_tmpRoutinePreferenceMode,_tmpCollectionID,_tmpMcuCode,_tmpManufacturerCode,_tmpProductCode,_tmpOrder,_tmpLocale,_tmpAppVersion,_tmpOnboardingDetails,_tmpId);
          }
          final ArrayList<SlaveDevicesEntity> _tmpSlaveDevicesList;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          _tmpSlaveDevicesList = _collectionSlaveDevices.get(_tmpKey_1);
          final ArrayList<SlaveDevicesEntity> _tmpList;
          if(_tmpSlaveDevicesList != null) {
            _tmpList = _tmpSlaveDevicesList;
          } else {
            _tmpList = new ArrayList<SlaveDevicesEntity>();
          }
          _result = new DeviceDetails(_tmpDevice,_tmpList);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Released in finally, so the query is handed back on the exception path as well.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same single-row lookup, matching on the `uuid` column.
  @Override
  public DeviceDetails findByUuid(final String uuid) {
    final String _sql = "SELECT * FROM device WHERE uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the other lookups, a null uuid can never match and yields null.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfDeviceModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model_id");
        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
        final int _cursorIndexOfHasBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_bluetooth");
        final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
        final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfRoutinePreferenceMode = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_mode");
        final int _cursorIndexOfCollectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
        final int _cursorIndexOfMcuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mcu_code");
        final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_code");
        final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "device_order");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
        final int _cursorIndexOfOnboardingDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarding_details");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final ArrayMap<String, ArrayList<SlaveDevicesEntity>> _collectionSlaveDevices = new ArrayMap<String, ArrayList<SlaveDevicesEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfId);
          if (_collectionSlaveDevices.get(_tmpKey) == null) {
            _collectionSlaveDevices.put(_tmpKey, new ArrayList<SlaveDevicesEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        fetchRelationshipSlaveDevicesEntity(_collectionSlaveDevices);
        final DeviceDetails _result;
        // Only the first matching row becomes the result. The slave lists of any further matching
        // rows were loaded but are dropped with the map.
        if(_cursor.moveToFirst()) {
          final DeviceEntity _tmpDevice;
          final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfDeviceModelId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfHasBluetooth) && _cursor.isNull(_cursorIndexOfFirmwareVersion) && _cursor.isNull(_cursorIndexOfDefault) && _cursor.isNull(_cursorIndexOfRoutinePreferenceMode) && _cursor.isNull(_cursorIndexOfCollectionID) && _cursor.isNull(_cursorIndexOfMcuCode) && _cursor.isNull(_cursorIndexOfManufacturerCode) && _cursor.isNull(_cursorIndexOfProductCode) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfLocale) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOnboardingDetails) && _cursor.isNull(_cursorIndexOfId);
          if (_tmpIsNull) {
            _tmpDevice = null;
          } else {
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpDeviceModelId;
            if (_cursor.isNull(_cursorIndexOfDeviceModelId)) {
              _tmpDeviceModelId = null;
            } else {
              _tmpDeviceModelId = _cursor.getString(_cursorIndexOfDeviceModelId);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final boolean _tmpHasBluetooth;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasBluetooth);
            _tmpHasBluetooth = _tmp != 0;
            final String _tmpFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmpFirmwareVersion = null;
            } else {
              _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            final boolean _tmpDefault;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDefault);
            _tmpDefault = _tmp_1 != 0;
            final String _tmpRoutinePreferenceMode;
            if (_cursor.isNull(_cursorIndexOfRoutinePreferenceMode)) {
              _tmpRoutinePreferenceMode = null;
            } else {
              _tmpRoutinePreferenceMode = _cursor.getString(_cursorIndexOfRoutinePreferenceMode);
            }
            final String _tmpCollectionID;
            if (_cursor.isNull(_cursorIndexOfCollectionID)) {
              _tmpCollectionID = null;
            } else {
              _tmpCollectionID = _cursor.getString(_cursorIndexOfCollectionID);
            }
            final int _tmpMcuCode;
            _tmpMcuCode = _cursor.getInt(_cursorIndexOfMcuCode);
            final int _tmpManufacturerCode;
            _tmpManufacturerCode = _cursor.getInt(_cursorIndexOfManufacturerCode);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpLocale;
            if (_cursor.isNull(_cursorIndexOfLocale)) {
              _tmpLocale = null;
            } else {
              _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
            }
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpOnboardingDetails;
            if (_cursor.isNull(_cursorIndexOfOnboardingDetails)) {
              _tmpOnboardingDetails = null;
            } else {
              _tmpOnboardingDetails = _cursor.getString(_cursorIndexOfOnboardingDetails);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _tmpDevice = new DeviceEntity(_tmpUid,_tmpUuid,_tmpDeviceModelId,_tmpDisplayName,_tmpHasBluetooth,_tmpFirmwareVersion,_tmpDefault,_tmpRoutinePreferenceMode,_tmpCollectionID,_tmpMcuCode,_tmpManufacturerCode,_tmpProductCode,_tmpOrder,_tmpLocale,_tmpAppVersion,_tmpOnboardingDetails,_tmpId);
          }
          final ArrayList<SlaveDevicesEntity> _tmpSlaveDevicesList;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          _tmpSlaveDevicesList = _collectionSlaveDevices.get(_tmpKey_1);
          final ArrayList<SlaveDevicesEntity> _tmpList;
          if(_tmpSlaveDevicesList != null) {
            _tmpList = _tmpSlaveDevicesList;
          } else {
            _tmpList = new ArrayList<SlaveDevicesEntity>();
          }
          _result = new DeviceDetails(_tmpDevice,_tmpList);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Lookup by `id` that returns null if no row has it. `id` is the same key used by deletion,
  // `setDeviceAsDefault` and the slave-device relation.
  @Override
  public DeviceDetails findById(final String id) {
    final String _sql = "SELECT * FROM device WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfDeviceModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model_id");
        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
        final int _cursorIndexOfHasBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_bluetooth");
        final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
        final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfRoutinePreferenceMode = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_mode");
        final int _cursorIndexOfCollectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
        final int _cursorIndexOfMcuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mcu_code");
        final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_code");
        final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "device_order");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
        final int _cursorIndexOfOnboardingDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarding_details");
        // The `id` column serves twice: as a field of `DeviceEntity`, and as the key linking a
        // device to the `SlaveDevices` rows whose `master_id` equals it.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final ArrayMap<String, ArrayList<SlaveDevicesEntity>> _collectionSlaveDevices = new ArrayMap<String, ArrayList<SlaveDevicesEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfId);
          if (_collectionSlaveDevices.get(_tmpKey) == null) {
            _collectionSlaveDevices.put(_tmpKey, new ArrayList<SlaveDevicesEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        fetchRelationshipSlaveDevicesEntity(_collectionSlaveDevices);
        final DeviceDetails _result;
        // For an id that no row holds, `moveToFirst` returns false and the method returns null.
        if(_cursor.moveToFirst()) {
          final DeviceEntity _tmpDevice;
          final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfDeviceModelId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfHasBluetooth) && _cursor.isNull(_cursorIndexOfFirmwareVersion) && _cursor.isNull(_cursorIndexOfDefault) && _cursor.isNull(_cursorIndexOfRoutinePreferenceMode) && _cursor.isNull(_cursorIndexOfCollectionID) && _cursor.isNull(_cursorIndexOfMcuCode) && _cursor.isNull(_cursorIndexOfManufacturerCode) && _cursor.isNull(_cursorIndexOfProductCode) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfLocale) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOnboardingDetails) && _cursor.isNull(_cursorIndexOfId);
          if (_tmpIsNull) {
            _tmpDevice = null;
          } else {
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpDeviceModelId;
            if (_cursor.isNull(_cursorIndexOfDeviceModelId)) {
              _tmpDeviceModelId = null;
            } else {
              _tmpDeviceModelId = _cursor.getString(_cursorIndexOfDeviceModelId);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final boolean _tmpHasBluetooth;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasBluetooth);
            _tmpHasBluetooth = _tmp != 0;
            final String _tmpFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmpFirmwareVersion = null;
            } else {
              _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            final boolean _tmpDefault;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDefault);
            _tmpDefault = _tmp_1 != 0;
            final String _tmpRoutinePreferenceMode;
            if (_cursor.isNull(_cursorIndexOfRoutinePreferenceMode)) {
              _tmpRoutinePreferenceMode = null;
            } else {
              _tmpRoutinePreferenceMode = _cursor.getString(_cursorIndexOfRoutinePreferenceMode);
            }
            final String _tmpCollectionID;
            if (_cursor.isNull(_cursorIndexOfCollectionID)) {
              _tmpCollectionID = null;
            } else {
              _tmpCollectionID = _cursor.getString(_cursorIndexOfCollectionID);
            }
            final int _tmpMcuCode;
            _tmpMcuCode = _cursor.getInt(_cursorIndexOfMcuCode);
            final int _tmpManufacturerCode;
            _tmpManufacturerCode = _cursor.getInt(_cursorIndexOfManufacturerCode);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpLocale;
            if (_cursor.isNull(_cursorIndexOfLocale)) {
              _tmpLocale = null;
            } else {
              _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
            }
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpOnboardingDetails;
            if (_cursor.isNull(_cursorIndexOfOnboardingDetails)) {
              _tmpOnboardingDetails = null;
            } else {
              _tmpOnboardingDetails = _cursor.getString(_cursorIndexOfOnboardingDetails);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _tmpDevice = new DeviceEntity(_tmpUid,_tmpUuid,_tmpDeviceModelId,_tmpDisplayName,_tmpHasBluetooth,_tmpFirmwareVersion,_tmpDefault,_tmpRoutinePreferenceMode,_tmpCollectionID,_tmpMcuCode,_tmpManufacturerCode,_tmpProductCode,_tmpOrder,_tmpLocale,_tmpAppVersion,_tmpOnboardingDetails,_tmpId);
          }
          final ArrayList<SlaveDevicesEntity> _tmpSlaveDevicesList;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          _tmpSlaveDevicesList = _collectionSlaveDevices.get(_tmpKey_1);
          final ArrayList<SlaveDevicesEntity> _tmpList;
          if(_tmpSlaveDevicesList != null) {
            _tmpList = _tmpSlaveDevicesList;
          } else {
            _tmpList = new ArrayList<SlaveDevicesEntity>();
          }
          // The slave list here holds exactly the `SlaveDevices` rows whose `master_id` equals the
          // given id.
          _result = new DeviceDetails(_tmpDevice,_tmpList);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking read of the device flagged as default, with its slave devices. Returns null when no
  // row has `is_default = 1`.
  @Override
  public DeviceDetails getDefaultDevice() {
    // LIMIT 1 caps the cursor at one row, so even if several rows are flagged, only one device's
    // slaves are fetched. Which row that is is not fixed, since there is no ORDER BY.
    final String _sql = "SELECT * FROM device WHERE is_default = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor may be empty, in which case the relation step that follows has no keys and runs
      // no `SlaveDevices` query.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfDeviceModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model_id");
        final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
        final int _cursorIndexOfHasBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_bluetooth");
        final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
        final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfRoutinePreferenceMode = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_mode");
        final int _cursorIndexOfCollectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
        final int _cursorIndexOfMcuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mcu_code");
        final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_code");
        final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "device_order");
        final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
        final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
        final int _cursorIndexOfOnboardingDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarding_details");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final ArrayMap<String, ArrayList<SlaveDevicesEntity>> _collectionSlaveDevices = new ArrayMap<String, ArrayList<SlaveDevicesEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfId);
          if (_collectionSlaveDevices.get(_tmpKey) == null) {
            _collectionSlaveDevices.put(_tmpKey, new ArrayList<SlaveDevicesEntity>());
          }
        }
        _cursor.moveToPosition(-1);
        fetchRelationshipSlaveDevicesEntity(_collectionSlaveDevices);
        final DeviceDetails _result;
        if(_cursor.moveToFirst()) {
          final DeviceEntity _tmpDevice;
          final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfDeviceModelId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfHasBluetooth) && _cursor.isNull(_cursorIndexOfFirmwareVersion) && _cursor.isNull(_cursorIndexOfDefault) && _cursor.isNull(_cursorIndexOfRoutinePreferenceMode) && _cursor.isNull(_cursorIndexOfCollectionID) && _cursor.isNull(_cursorIndexOfMcuCode) && _cursor.isNull(_cursorIndexOfManufacturerCode) && _cursor.isNull(_cursorIndexOfProductCode) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfLocale) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOnboardingDetails) && _cursor.isNull(_cursorIndexOfId);
          if (_tmpIsNull) {
            _tmpDevice = null;
          } else {
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpDeviceModelId;
            if (_cursor.isNull(_cursorIndexOfDeviceModelId)) {
              _tmpDeviceModelId = null;
            } else {
              _tmpDeviceModelId = _cursor.getString(_cursorIndexOfDeviceModelId);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final boolean _tmpHasBluetooth;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasBluetooth);
            _tmpHasBluetooth = _tmp != 0;
            final String _tmpFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmpFirmwareVersion = null;
            } else {
              _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            final boolean _tmpDefault;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDefault);
            _tmpDefault = _tmp_1 != 0;
            final String _tmpRoutinePreferenceMode;
            if (_cursor.isNull(_cursorIndexOfRoutinePreferenceMode)) {
              _tmpRoutinePreferenceMode = null;
            } else {
              _tmpRoutinePreferenceMode = _cursor.getString(_cursorIndexOfRoutinePreferenceMode);
            }
            final String _tmpCollectionID;
            if (_cursor.isNull(_cursorIndexOfCollectionID)) {
              _tmpCollectionID = null;
            } else {
              _tmpCollectionID = _cursor.getString(_cursorIndexOfCollectionID);
            }
            final int _tmpMcuCode;
            _tmpMcuCode = _cursor.getInt(_cursorIndexOfMcuCode);
            final int _tmpManufacturerCode;
            _tmpManufacturerCode = _cursor.getInt(_cursorIndexOfManufacturerCode);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final String _tmpLocale;
            if (_cursor.isNull(_cursorIndexOfLocale)) {
              _tmpLocale = null;
            } else {
              _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
            }
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpOnboardingDetails;
            if (_cursor.isNull(_cursorIndexOfOnboardingDetails)) {
              _tmpOnboardingDetails = null;
            } else {
              _tmpOnboardingDetails = _cursor.getString(_cursorIndexOfOnboardingDetails);
            }
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _tmpDevice = new DeviceEntity(_tmpUid,_tmpUuid,_tmpDeviceModelId,_tmpDisplayName,_tmpHasBluetooth,_tmpFirmwareVersion,_tmpDefault,_tmpRoutinePreferenceMode,_tmpCollectionID,_tmpMcuCode,_tmpManufacturerCode,_tmpProductCode,_tmpOrder,_tmpLocale,_tmpAppVersion,_tmpOnboardingDetails,_tmpId);
          }
          final ArrayList<SlaveDevicesEntity> _tmpSlaveDevicesList;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          _tmpSlaveDevicesList = _collectionSlaveDevices.get(_tmpKey_1);
          final ArrayList<SlaveDevicesEntity> _tmpList;
          if(_tmpSlaveDevicesList != null) {
            _tmpList = _tmpSlaveDevicesList;
          } else {
            _tmpList = new ArrayList<SlaveDevicesEntity>();
          }
          _result = new DeviceDetails(_tmpDevice,_tmpList);
        } else {
          _result = null;
        }
        // Committed whether a default device was found or not.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Observable form of `getDefaultDevice`. Observers receive null while no device is flagged, and
  // a fresh value after any change to `device` or `SlaveDevices`.
  @Override
  public LiveData<DeviceDetails> getDefaultDeviceObservable() {
    final String _sql = "SELECT * FROM device WHERE is_default = 1 LIMIT 1";
    // Acquired once and kept for the lifetime of the `LiveData`; `finalize` below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching `SlaveDevices` too means a change to the default device's slaves triggers a rerun
    // even when the device row itself is unchanged.
    return __db.getInvalidationTracker().createLiveData(new String[] {"SlaveDevices","device"}, true, new Callable<DeviceDetails>() {
      @Override
      public DeviceDetails call() throws Exception {
        // `call` runs on Room's background executor whenever the `LiveData` needs a value.
        // `getDefaultDeviceObservable` itself returns without touching the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfDeviceModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfHasBluetooth = CursorUtil.getColumnIndexOrThrow(_cursor, "has_bluetooth");
            final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version");
            final int _cursorIndexOfDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfRoutinePreferenceMode = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_mode");
            final int _cursorIndexOfCollectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
            final int _cursorIndexOfMcuCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mcu_code");
            final int _cursorIndexOfManufacturerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_code");
            final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "product_code");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "device_order");
            final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
            final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
            final int _cursorIndexOfOnboardingDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "onboarding_details");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final ArrayMap<String, ArrayList<SlaveDevicesEntity>> _collectionSlaveDevices = new ArrayMap<String, ArrayList<SlaveDevicesEntity>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (_collectionSlaveDevices.get(_tmpKey) == null) {
                _collectionSlaveDevices.put(_tmpKey, new ArrayList<SlaveDevicesEntity>());
              }
            }
            _cursor.moveToPosition(-1);
            fetchRelationshipSlaveDevicesEntity(_collectionSlaveDevices);
            final DeviceDetails _result;
            if(_cursor.moveToFirst()) {
              final DeviceEntity _tmpDevice;
              final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfDeviceModelId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfHasBluetooth) && _cursor.isNull(_cursorIndexOfFirmwareVersion) && _cursor.isNull(_cursorIndexOfDefault) && _cursor.isNull(_cursorIndexOfRoutinePreferenceMode) && _cursor.isNull(_cursorIndexOfCollectionID) && _cursor.isNull(_cursorIndexOfMcuCode) && _cursor.isNull(_cursorIndexOfManufacturerCode) && _cursor.isNull(_cursorIndexOfProductCode) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfLocale) && _cursor.isNull(_cursorIndexOfAppVersion) && _cursor.isNull(_cursorIndexOfOnboardingDetails) && _cursor.isNull(_cursorIndexOfId);
              if (_tmpIsNull) {
                _tmpDevice = null;
              } else {
                final String _tmpUid;
                if (_cursor.isNull(_cursorIndexOfUid)) {
                  _tmpUid = null;
                } else {
                  _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                  _tmpUuid = null;
                } else {
                  _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final String _tmpDeviceModelId;
                if (_cursor.isNull(_cursorIndexOfDeviceModelId)) {
                  _tmpDeviceModelId = null;
                } else {
                  _tmpDeviceModelId = _cursor.getString(_cursorIndexOfDeviceModelId);
                }
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                  _tmpDisplayName = null;
                } else {
                  _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final boolean _tmpHasBluetooth;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasBluetooth);
                _tmpHasBluetooth = _tmp != 0;
                final String _tmpFirmwareVersion;
                if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
                  _tmpFirmwareVersion = null;
                } else {
                  _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
                }
                final boolean _tmpDefault;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDefault);
                _tmpDefault = _tmp_1 != 0;
                final String _tmpRoutinePreferenceMode;
                if (_cursor.isNull(_cursorIndexOfRoutinePreferenceMode)) {
                  _tmpRoutinePreferenceMode = null;
                } else {
                  _tmpRoutinePreferenceMode = _cursor.getString(_cursorIndexOfRoutinePreferenceMode);
                }
                final String _tmpCollectionID;
                if (_cursor.isNull(_cursorIndexOfCollectionID)) {
                  _tmpCollectionID = null;
                } else {
                  _tmpCollectionID = _cursor.getString(_cursorIndexOfCollectionID);
                }
                final int _tmpMcuCode;
                _tmpMcuCode = _cursor.getInt(_cursorIndexOfMcuCode);
                final int _tmpManufacturerCode;
                _tmpManufacturerCode = _cursor.getInt(_cursorIndexOfManufacturerCode);
                final int _tmpProductCode;
                _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                final String _tmpLocale;
                if (_cursor.isNull(_cursorIndexOfLocale)) {
                  _tmpLocale = null;
                } else {
                  _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                }
                final String _tmpAppVersion;
                if (_cursor.isNull(_cursorIndexOfAppVersion)) {
                  _tmpAppVersion = null;
                } else {
                  _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                }
                final String _tmpOnboardingDetails;
                if (_cursor.isNull(_cursorIndexOfOnboardingDetails)) {
                  _tmpOnboardingDetails = null;
                } else {
                  _tmpOnboardingDetails = _cursor.getString(_cursorIndexOfOnboardingDetails);
                }
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _tmpDevice = new DeviceEntity(_tmpUid,_tmpUuid,_tmpDeviceModelId,_tmpDisplayName,_tmpHasBluetooth,_tmpFirmwareVersion,_tmpDefault,_tmpRoutinePreferenceMode,_tmpCollectionID,_tmpMcuCode,_tmpManufacturerCode,_tmpProductCode,_tmpOrder,_tmpLocale,_tmpAppVersion,_tmpOnboardingDetails,_tmpId);
              }
              final ArrayList<SlaveDevicesEntity> _tmpSlaveDevicesList;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              _tmpSlaveDevicesList = _collectionSlaveDevices.get(_tmpKey_1);
              final ArrayList<SlaveDevicesEntity> _tmpList;
              if(_tmpSlaveDevicesList != null) {
                _tmpList = _tmpSlaveDevicesList;
              } else {
                _tmpList = new ArrayList<SlaveDevicesEntity>();
              }
              _result = new DeviceDetails(_tmpDevice,_tmpList);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            // Returning null delivers null to observers, so they must handle the no-default case.
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Same lifetime rule as in `getAllObservable`: the query outlives every single call and is
      // handed back only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspending delete of every device whose id is not in `idList`, leaving only the listed devices
  // in the table.
  @Override
  public Object deleteDeviceNotInList(final List<String> idList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built per call because the number of placeholders equals the list size. For a
        // list of three ids it reads `DELETE FROM device where id NOT in (?,?,?)`.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM device where id NOT in (");
        // The size is read once and fixes the placeholder count, while the loop below binds one
        // value per element. `idList` must therefore not change while this runs, or the two would
        // disagree.
        final int _inputSize = idList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly from the database for this one call instead of through a shared
        // statement, because its text changes with the list length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Binds ids in list order to indices 1 to n. A null entry binds NULL, and under SQL's
        // three-valued logic `id NOT IN` a list containing NULL is never true, so with any null
        // entry no row is deleted. Rows whose own id is NULL are never deleted by a non-empty list
        // either.
        for (String _item : idList) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // The transaction wraps only the execution; building and binding happen before it starts.
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, and the suspend call completes with `Unit`.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Every column maps to a String, int or boolean that Room handles directly. No type converter
  // classes are needed, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in `_map`, in place, with the `SlaveDevices` rows whose `master_id` equals
  // that list's key. It returns nothing and runs inside whatever transaction the caller opened.
  private void fetchRelationshipSlaveDevicesEntity(
      final ArrayMap<String, ArrayList<SlaveDevicesEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No device rows means no keys, and then no query runs at all.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are loaded in batches of 999 keys
    if (_map.size() > 999) {
      // 999 matches SQLite's long-standing default cap on bound parameters per statement, which a
      // single larger IN list could exceed. For 2,500 keys the loop below sends batches of 999,
      // 999 and 502.
      ArrayMap<String, ArrayList<SlaveDevicesEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<SlaveDevicesEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as `_map`. Rows added during a batch therefore
        // land directly in the caller's lists with no copy back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Each full batch of 999 recurses. At that size the recursive call takes the query path
        // below, not this branch.
        if (_tmpIndex == 999) {
          fetchRelationshipSlaveDevicesEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<SlaveDevicesEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the 1 to 998 keys left after the last full batch. When the size is an exact multiple
      // of 999, this is skipped.
      if (_tmpIndex > 0) {
        fetchRelationshipSlaveDevicesEntity(_tmpInnerMap);
      }
      // Returns so the oversized map itself never reaches the query path below.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed explicitly, which lets the reader below use fixed positions 0 to 4
    // instead of looking them up by name.
    _stringBuilder.append("SELECT `id`,`master_id`,`uid`,`uuid`,`firmware_version` FROM `SlaveDevices` WHERE `master_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // The query has no other parameters, so the argument count is just the number of keys.
    final int _argCount = 0 + _inputSize;
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the key set's iteration order. A null key binds NULL, which IN never
    // matches, so a device whose id is NULL keeps an empty list.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // This method opens no transaction of its own, and the false flag reads the cursor without
    // copying it. Its consistency with the device rows comes from the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "master_id");
      // If the cursor has no `master_id` column, no row can be attached to a device. The method
      // then stops and every list stays as it was.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions follow the SELECT column order above: `id`, `master_id`, `uid`, `uuid`,
      // `firmware_version`.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfMasterId = 1;
      final int _cursorIndexOfUid = 2;
      final int _cursorIndexOfUuid = 3;
      final int _cursorIndexOfFirmwareVersion = 4;
      // Rows arrive in whatever order SQLite returns them, since the query has no ORDER BY, and
      // each is appended to its device's list in that order.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Looks up the target list by `master_id`. A row whose key is not in `_map` is skipped
        // rather than creating a new entry.
        final ArrayList<SlaveDevicesEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final SlaveDevicesEntity _item_1;
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpMasterId;
          if (_cursor.isNull(_cursorIndexOfMasterId)) {
            _tmpMasterId = null;
          } else {
            _tmpMasterId = _cursor.getString(_cursorIndexOfMasterId);
          }
          final String _tmpUid;
          if (_cursor.isNull(_cursorIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
          }
          final String _tmpUuid;
          if (_cursor.isNull(_cursorIndexOfUuid)) {
            _tmpUuid = null;
          } else {
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          }
          final String _tmpFirmwareVersion;
          if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
            _tmpFirmwareVersion = null;
          } else {
            _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
          }
          // Constructor arguments follow the same five-column order as the SELECT.
          _item_1 = new SlaveDevicesEntity(_tmpId,_tmpMasterId,_tmpUid,_tmpUuid,_tmpFirmwareVersion);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor on every path, including the early return when `master_id` is missing.
      _cursor.close();
    }
  }
}
