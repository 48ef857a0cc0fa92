/*
 * Holds a saved-routine response with a status code, an optional payload and a message. It also
 * converts the payload into a database entity. toCommonSavedRoutineEntity reads the last-known
 * default device once and passes it to toGogglesSaveModel. That model's JSON becomes the entity's
 * data column, while the routine id is stored in the entity's id field.
 */
package com.miravo.ui.home.goggles.saved.model

import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.consts.getCurrentDeviceLibraryName
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.utils.convertUtcDateToLongMilliSeconds

data class ResCommonSavedRoutine(
    val code: Int,
    val data: SavedData?,
    val message: String
)

/**
 * A missing device or missing details gives empty strings for deviceId, deviceType and modelId;
 * deviceType and modelId both come from deviceModelId.
 */
fun SavedData.toCommonSavedRoutineEntity(): CommonSaveRoutinesEntity {
    val deviceModel = DeviceRepo.getLastKnowDefaultDevice()
    return CommonSaveRoutinesEntity(
        id = this.routine.id.toString(),
        routineId = this.routine.externalId,
        libraryId = this.library,
        deviceId = deviceModel?.getCollectionIdElseDeviceId() ?: "",
        deviceType = deviceModel?.details?.deviceModelId ?: "",
        modelId = deviceModel?.details?.deviceModelId ?: "",
        data = this.toGogglesSaveModel(deviceModel).toJson(),
        created = this.createdAt.convertUtcDateToLongMilliSeconds()
    )
}

/**
 * primaryDeviceModel is not passed here, so its default re-reads the repository instead of using
 * deviceModel; otherDevices stays null.
 */
fun SavedData.toGogglesSaveModel(deviceModel: DeviceDetails?): ReqSaveModel {
    return ReqSaveModel(
        name = this.routine.name,
        routineId = this.routine.externalId,
        library = deviceModel.getCurrentDeviceLibraryName(),
        settings = SavedSettings(
            duration = this.routine.settings.preset_duration,
            heat = this.routine.settings.heat_level,
            vibration = this.routine.settings.motor_level,
            presetType = this.routine.settings.preset_type,
        )
    ).apply {
        // id is set after construction because it is not a constructor parameter; it is also
        // dropped from toJson output, which is why the entity keeps it separately.
        id = this@toGogglesSaveModel.routine.id.toString()
    }
}
