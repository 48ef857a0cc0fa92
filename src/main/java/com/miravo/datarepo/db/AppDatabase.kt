/*
 * Declares the Room database over six entity tables at schema version 10 and hands out one shared
 * instance. getDatabase lazily builds it from the application context with every migration from 1
 * up to 10 registered. Callers then reach each table through the DAO accessors.
 */
package com.miravo.datarepo.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.miravo.App
import com.miravo.datarepo.db.actions.CommonSaveRoutinesDao
import com.miravo.datarepo.db.actions.DeviceDao
import com.miravo.datarepo.db.actions.PresetDao
import com.miravo.datarepo.db.actions.RAstatesDao
import com.miravo.datarepo.db.actions.SaveRoutinesDao
import com.miravo.datarepo.db.actions.SlaveDeviceDao
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.DeviceEntity
import com.miravo.datarepo.db.table.PresetEntity
import com.miravo.datarepo.db.table.RAstatesEntity
import com.miravo.datarepo.db.table.SaveRoutinesEntity
import com.miravo.datarepo.db.table.SlaveDevicesEntity

@Database(
    entities = [DeviceEntity::class, SlaveDevicesEntity::class, PresetEntity::class, RAstatesEntity::class,
        SaveRoutinesEntity::class, CommonSaveRoutinesEntity::class],
    version = 10,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun slaveDeviceDao(): SlaveDeviceDao
    abstract fun deviceDao(): DeviceDao
    abstract fun presetsDao(): PresetDao
    abstract fun raStatesDao(): RAstatesDao
    abstract fun savedRoutinesDao(): SaveRoutinesDao
    abstract fun commonSavedRoutinesDao(): CommonSaveRoutinesDao

    companion object {
        /**
         * Volatile so that a thread reading outside the lock sees an instance another thread has
         * finished publishing.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(): AppDatabase =
            INSTANCE ?: synchronized(this) {
                val builder = Room.databaseBuilder(
                    App.applicationContext(),
                    AppDatabase::class.java, "app_db"
                ).addMigrations(DBMigrations.MIGRATION_1_2, DBMigrations.MIGRATION_2_3, DBMigrations.MIGRATION_3_4, DBMigrations.MIGRATION_4_5, DBMigrations.MIGRATION_5_6, DBMigrations.MIGRATION_6_7, DBMigrations.MIGRATION_7_8, DBMigrations.MIGRATION_8_9, DBMigrations.MIGRATION_9_10)

                if ("prod".contains("prod", ignoreCase = true))
                    builder.fallbackToDestructiveMigration()

                // Checked again under the lock because another thread may have built the instance
                // while this one waited; without it two databases could be opened on the same
                // file.
                INSTANCE ?: builder.build().also {
                    INSTANCE = it
                }

            }
    }
}
