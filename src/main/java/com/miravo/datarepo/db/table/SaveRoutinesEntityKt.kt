/*
 * Converts a saved-routine row into two other shapes. One is a CommonSaveRoutinesEntity filled
 * from the last known default device. The other is a ReqSaveModel request with a fixed library
 * name. Both use the row's cardId as the routine ID and leave userId out.
 */
package com.miravo.datarepo.db.table

import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.consts.LibraryEnum
import com.miravo.datarepo.consts.getCurrentDeviceLibraryName
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel

fun SaveRoutinesEntity.toCommonSaveRoutinesEntity(): CommonSaveRoutinesEntity {
    // The device may be null; the device ID, type and model then fall back to empty strings.
    val lastKnowDefaultDevice = DeviceRepo.getLastKnowDefaultDevice()
    // deviceType and modelId both take deviceModelId; the last two strings stay empty and
    // the Long is 0.
    return CommonSaveRoutinesEntity(
        routineId = cardId,
        libraryId = lastKnowDefaultDevice.getCurrentDeviceLibraryName(),
        deviceId = lastKnowDefaultDevice?.getCollectionIdElseDeviceId()
            ?: "",
        deviceType = lastKnowDefaultDevice?.details?.deviceModelId ?: "",
        modelId = lastKnowDefaultDevice?.details?.deviceModelId ?: "",
        "",
        "",
        0L
    )

}

fun SaveRoutinesEntity.toReqSaveModel(otherDevices: List<String>): ReqSaveModel {
    return ReqSaveModel(
        routineId = cardId,
        library = LibraryEnum.THERAGUN_LIBRARY.name,
        otherDevices = otherDevices
    )
}
