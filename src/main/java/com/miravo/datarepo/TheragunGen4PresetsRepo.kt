/*
 * Saves device presets through the shared database's preset DAO and reads them back, adding a
 * slot-1 default when none leads the list. Preset ids are built from the device uid and slot
 * number, so ids depend only on those two fields.
 */
package com.miravo.datarepo

import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.db.AppDatabase
import com.miravo.datarepo.db.table.PresetEntity

object TheragunGen4PresetsRepo {

    private val presetDao = AppDatabase.getDatabase().presetsDao()

    suspend fun addUpdatePreset(preset: PresetEntity) : LiveDataResult<Boolean> {
        // Success message depends on whether the preset is new or already stored
        val successMsg = if (preset.id.isEmpty()) {
            App.applicationContext().getString(R.string.device_preset_add_success_msg)
        } else {
            App.applicationContext().getString(R.string.device_preset_update_success_msg)
        }
        // The id is rebuilt only after the message check, so an empty incoming id still selects
        // the add message; device "abc", slot 3 gives "abc:3".
        preset.id = generatePresetID(preset)
        presetDao.insertAll(preset)
        return LiveDataResult.Success(true, successMsg)
    }

    private fun generatePresetID(preset: PresetEntity) = "${preset.deviceUid}:${preset.presetSlotNumber}"

    fun getAllPresetForDevice(deviceUid : String) : List<PresetEntity> {

        val allPresetsList = presetDao.getAllPresetForDevice(deviceUid).toMutableList()

        // if the first element does not exist or its slot number is not 1,
        // then add the default preset
        if (allPresetsList.isEmpty() || allPresetsList[0].presetSlotNumber != 1) {
            // Only the first element is checked, so a slot-1 preset later in the list would not
            // stop this insertion.
            allPresetsList.add(0, getDefaultPreset(deviceUid))
        }

        return allPresetsList
    }

    private fun getDefaultPreset(deviceUid : String) : PresetEntity {
        // The default is built on each call and is not written to the database.
        val defaultPreset = PresetEntity(
            deviceUid,
            1,
            "Warm up",
            speed = 2400,
            duration = 30,
            presetName = App.applicationContext().getString(R.string.my_presets_default_title))
        defaultPreset.id = generatePresetID(defaultPreset)
        return defaultPreset
    }

}
