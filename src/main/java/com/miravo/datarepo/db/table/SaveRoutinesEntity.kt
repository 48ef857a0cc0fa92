package com.miravo.datarepo.db.table

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign a new key on insert.
 */
@Entity(tableName = "tb_save_routines")
data class SaveRoutinesEntity(
    val userId: String,
    val cardId: String,
    @PrimaryKey(autoGenerate = true) var id: Int = 0
)
