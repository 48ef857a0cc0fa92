/*
 * Shows the last known default device from DeviceRepo and runs routine-mode updates on a
 * background dispatcher. Each update's result comes back through its own new LiveData for the
 * caller to observe.
 */
package com.miravo.ui.home.profile.routinepreferences.mode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.db.table.DeviceDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ModeVM : ViewModel() {

    val lastKnownDefaultDevice: DeviceDetails?
        get() {
            return DeviceRepo.getLastKnowDefaultDevice()
        }

    /**
     * Each call gets a fresh LiveData, so an observer sees only this update's result. The
     * coroutine is tied to viewModelScope and is cancelled if the ViewModel is cleared first.
     */
    fun updateRoutineModeForDevice(mode: String): MutableLiveData<LiveDataResult<Boolean>> {
        val data: MutableLiveData<LiveDataResult<Boolean>> = MutableLiveData()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // postValue is needed because this runs off the main thread, where setValue is not
                // allowed.
                data.postValue(RoutinePreferenceRepo.updateRoutineMode(mode))
            }
        }
        return data
    }

}
