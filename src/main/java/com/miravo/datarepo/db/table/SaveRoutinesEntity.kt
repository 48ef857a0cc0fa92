package com.miravo.datarepo.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign a new key on insert.
 */
@Entity(tableName = "save_routine_table")
data class SaveRoutinesEntity(
    @ColumnInfo(name = "userID") val userId: String,
    @ColumnInfo(name = "routineID") val cardId: String,
    @PrimaryKey(autoGenerate = true) var id: Int = 0
)
