/*
 * Keeps the user's attachment and garment preferences in the UserDetail object stored in
 * PrefManager, and saves them to the server. When a server save succeeds, the same list is written
 * locally. A save based on a device merges that device's items with the stored list. A SuperSoft
 * flag tracks whether DeviceRepo knows a default device, and a change in that flag clears
 * RoutineRepo's library cache.
 */
package com.miravo.datarepo

import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.attachment.AttachmentRequest
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices.DeviceType.RECOVERY_AIR
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices.DeviceType.THERAGUN
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.utils.debugLog

object AttachmentPreferenceRepo {
    suspend fun saveAttachmentsPreference(attachments: AttachmentRequest): ApiResponse<BaseSuccessModel> {
        val apiResponse = RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.saveAttachmentsPreference(attachments)
        )
        // The local copy is written only after a Success and only when the request carries a name
        // list. Otherwise the stored preferences stay as they were.
        if (apiResponse is ApiResponse.Success) {
            attachments.name?.let {
                AttachmentPreferenceRepo.saveAttachmentsPreferenceLocally(
                    it,
                    attachments.category
                )
            }
        }
        return apiResponse
    }
    /**
     * Reads UserDetail, or a default one when nothing is stored, replaces one of its lists, then
     * writes the whole object back.
     */
    fun saveAttachmentsPreferenceLocally(attachments: List<String>, category: String) {
        PrefManager.getObject(PrefManager.KEYS.USER_DETAIL, UserDetail()).also {
            // Only the exact string "theragun" targets the attachment list. Any other category,
            // including "recoveryair", replaces the garment list.
            if(category == "theragun")
                it.attachmentPreference = attachments
            else
                it.garmentPreference = attachments
            PrefManager.putObject(PrefManager.KEYS.USER_DETAIL, it)
        }
        afterAttachmentPreferenceUpdated(attachments)
    }
    /**
     * This is set once, when the object is first initialised. It is only refreshed by
     * updateSuperSoftStatusIfRequire.
     */
    private var isSuperSoftPreferenceEnabled = DeviceRepo.getLastKnowDefaultDevice() != null
    /**
     * The library cache is cleared only when the presence of a default device has flipped.
     * Repeated calls with no change do nothing.
     */
    fun updateSuperSoftStatusIfRequire() {
        val newStatus = DeviceRepo.getLastKnowDefaultDevice() != null
        if (isSuperSoftEnabled() != newStatus) {
            isSuperSoftPreferenceEnabled = newStatus
            "avt SuperSoft status changed to $isSuperSoftPreferenceEnabled".debugLog()
            RoutineRepo.clearLibraryCache()
        }
    }
    fun isSuperSoftEnabled(): Boolean {
        return isSuperSoftPreferenceEnabled
    }
    fun afterAttachmentPreferenceUpdated(attachments: List<String>) {
    }
    private fun getAttachmentsPreference(): List<String> {
        PrefManager.getObject(PrefManager.KEYS.USER_DETAIL, UserDetail()).also {
            return it.attachmentPreference
        }
    }
    private fun getGarmentPreference(): List<String> {
        PrefManager.getObject(PrefManager.KEYS.USER_DETAIL, UserDetail()).also {
            return it.garmentPreference
        }
    }
    /**
     * A null device writes nothing, and so does any device type other than Theragun or Recovery
     * Air.
     */
    fun saveAttachmentsPreferenceForDeviceLocally(device: DeviceDetails?) {
        device?.let {
            when (it.toSupportedDevice().deviceType) {
                THERAGUN -> saveAttachmentsPreferenceLocally(getUpdatedAttachmentListForDevice(device), "theragun")
                RECOVERY_AIR -> saveAttachmentsPreferenceLocally(getUpdatedAttachmentListForDevice(device),"recoveryair")
                else -> {}
            }
        }
    }
    /**
     * The device's items come first, and distinct keeps the first occurrence. For example,
     * supported [A, B] with stored [B, C] gives [A, B, C]. For Recovery Air, "Recovery Boots"
     * leads the stored garment list.
     */
    private fun getUpdatedAttachmentListForDevice(selectedDevice: DeviceDetails): List<String> {
        val list = mutableListOf<String>()
        return when (selectedDevice.toSupportedDevice().deviceType) {
            THERAGUN -> (DeviceAttachments.getSupportedTheragunAttachmentsForDevice(selectedDevice)
                .toMutableList() + getAttachmentsPreference()).distinct()
            RECOVERY_AIR -> {
                list.add("Recovery Boots")
                (list + getGarmentPreference()).distinct()
            }
            else -> (list + getAttachmentsPreference()).distinct()
        }
    }
}
