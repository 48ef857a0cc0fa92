/*
 * Loads every preset stored for one device on a background coroutine and hands the list to the UI
 * through LiveData.
 */
package com.miravo.ui.home.devicemanager.preset.presetlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravo.datarepo.TheragunGen4PresetsRepo
import com.miravo.datarepo.db.table.PresetEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PresetListVM : ViewModel() {

    fun getAllPresetForDevice(deviceUID: String): LiveData<List<PresetEntity>> {

        // A new LiveData is made on each call, so every call starts its own load and its own
        // stream of results.
        val presetListMutable = MutableLiveData<List<PresetEntity>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val result = TheragunGen4PresetsRepo.getAllPresetForDevice(deviceUID)
                // postValue is used because this runs on a Default worker thread, where setValue
                // would throw.
                presetListMutable.postValue(result)
            }
        }

        return presetListMutable
    }

}
