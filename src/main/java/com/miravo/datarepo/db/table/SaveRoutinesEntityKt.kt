package com.miravo.datarepo.db.table

import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.consts.LibraryEnum
import com.miravo.datarepo.consts.getCurrentDeviceLibraryName
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel

fun SaveRoutinesEntity.toCommonSaveRoutinesEntity(): CommonSaveRoutinesEntity {
    // Device fields come from the last known default device at call time, not from this row; with
    // no such device they fall back to empty strings.
    val lastKnowDefaultDevice = DeviceRepo.getLastKnowDefaultDevice()
    // deviceId and cloudDeviceModelId both take deviceModelId; the last two strings stay empty and
    // the Long is 0.
    return CommonSaveRoutinesEntity(
        cardId = cardId,
        libraryName = lastKnowDefaultDevice.getCurrentDeviceLibraryName(),
        cloudCollectionId = lastKnowDefaultDevice?.getCollectionIdElseDeviceId()
            ?: "",
        deviceId = lastKnowDefaultDevice?.details?.deviceModelId ?: "",
        cloudDeviceModelId = lastKnowDefaultDevice?.details?.deviceModelId ?: "",
        "",
        "",
        0L
    )

}

fun SaveRoutinesEntity.toReqSaveModel(otherDevices: List<String>): ReqSaveModel {
    return ReqSaveModel(
        signPackageId = cardId,
        libraryName = LibraryEnum.THERAGUN_LIBRARY.name,
        targetDeviceIds = otherDevices
    )
}
