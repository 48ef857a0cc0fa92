/*
 * Reads the last known default device and saves attachment preferences through repository objects,
 * returning the save result as LiveData. The save runs on a background dispatcher inside the view
 * model's coroutine scope.
 */
package com.miravo.ui.home.profile.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravo.datarepo.AttachmentPreferenceRepo
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.attachment.AttachmentRequest
import com.miravo.datarepo.db.table.DeviceDetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AttachmentVM : ViewModel() {
    /**
     * Calls the repository directly on the caller's thread, and the result is nullable when no
     * device is known.
     */
    fun getLastKnownDefaultDevice(): DeviceDetails? {
        return DeviceRepo.getLastKnowDefaultDevice()
    }

    fun saveAttachmentsPreferences(attachments: AttachmentRequest): LiveData<ApiResponse<BaseSuccessModel>> {
        // Each call makes a new LiveData, so observers of an earlier save never receive the result
        // of a later one.
        val apiResponse = MutableLiveData<ApiResponse<BaseSuccessModel>>()
        viewModelScope.launch {
            // Because this block runs off the main thread, the result must go through postValue,
            // since setValue may only be called on the main thread.
            withContext(Dispatchers.Default) {
                val response = AttachmentPreferenceRepo.saveAttachmentsPreference(attachments)
                apiResponse.postValue(response)
            }
        }
        return apiResponse
    }
}
