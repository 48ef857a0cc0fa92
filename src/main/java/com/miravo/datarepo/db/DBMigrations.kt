/*
 * Defines the Room migrations that upgrade the app database one schema version at a time, from 1
 * up to 10. Room chains them by their start and end numbers, so a file at version 6 runs 6 to 7, 7
 * to 8, 8 to 9 and 9 to 10 in that order. Each one only creates a table or adds columns with
 * execSQL, and none copies or rewrites existing rows. After they run, Room compares the tables
 * with the entity classes, so the names, types, NOT NULL flags and keys written here must match
 * them.
 */
package com.miravo.datarepo.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DBMigrations {
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE `Preset`(`device_uid` TEXT NOT NULL DEFAULT '', `preset_slot_number` INTEGER NOT NULL DEFAULT 1, `preset_type` TEXT NOT NULL DEFAULT 'Warm up', `speed` INTEGER NOT NULL DEFAULT 2400, `duration` INTEGER NOT NULL DEFAULT 15, `preset_name` TEXT NOT NULL DEFAULT '', `id` TEXT NOT NULL PRIMARY KEY)")
        }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite only allows adding a NOT NULL column when a default is given, so every ALTER
            // here carries one, and existing Device rows take that value.
            database.execSQL("ALTER TABLE `Device` ADD COLUMN `routine_mode` TEXT NOT NULL DEFAULT 'not_connected'")
        }
    }

    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // RAstates uses an autoincrementing integer id, unlike the text ids of Preset,
            // SlaveDevices and SavedRoutines.
            database.execSQL("CREATE TABLE `RAstates`(`user_id` TEXT NOT NULL DEFAULT '', `uid` TEXT NOT NULL DEFAULT '', `routine_mode` TEXT NOT NULL DEFAULT '', `treatmentDuration` INTEGER NOT NULL DEFAULT 1, `pressure` INTEGER NOT NULL DEFAULT 20, `timestemp` INTEGER NOT NULL DEFAULT 0, `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)")
            // Each slave row points at a Device id, and ON DELETE CASCADE removes a device's slave
            // rows along with it when foreign keys are enforced.
            database.execSQL("CREATE TABLE `SlaveDevices`(`id` TEXT NOT NULL PRIMARY KEY DEFAULT '', `uid` TEXT NOT NULL DEFAULT '', `uuid` TEXT NOT NULL DEFAULT '', `master_id` TEXT NOT NULL DEFAULT '', `firmware_version` TEXT NOT NULL DEFAULT '', FOREIGN KEY(`master_id`) REFERENCES `Device`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
            database.execSQL("ALTER TABLE `Device` ADD COLUMN `uuid` TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE `Device` ADD COLUMN `collection_id` TEXT NOT NULL DEFAULT ''")
        }
    }

    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `Device` ADD COLUMN `mcu_code` INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE `Device` ADD COLUMN `manufacturer_code` INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE `Device` ADD COLUMN `product_code` INTEGER NOT NULL DEFAULT 0")
        }
    }

    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `Device` ADD COLUMN `device_order` INTEGER NOT NULL DEFAULT 0")
        }
    }

    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Saved routines keep their content in the text data column, with a created value that
            // defaults to 0.
            database.execSQL("CREATE TABLE `SavedRoutines`(`routine_id` TEXT NOT NULL DEFAULT '', `library_id` TEXT NOT NULL DEFAULT '', `device_id` TEXT NOT NULL DEFAULT '', `device_type` TEXT NOT NULL DEFAULT '', `model_id` TEXT NOT NULL DEFAULT '', `data` TEXT NOT NULL DEFAULT '', `id` TEXT NOT NULL PRIMARY KEY , `created` INTEGER NOT NULL DEFAULT 0)")
        }
    }


    val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `Device` ADD COLUMN `locale` TEXT NOT NULL DEFAULT ''")
        }
    }

    val MIGRATION_8_9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `Device` ADD COLUMN `app_version` TEXT NOT NULL DEFAULT ''")
        }
    }

    val MIGRATION_9_10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `Device` ADD COLUMN `onboarding_details` TEXT NOT NULL DEFAULT ''")
        }
    }
}
