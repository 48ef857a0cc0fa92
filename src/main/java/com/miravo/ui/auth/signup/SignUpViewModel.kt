/*
 * Sign-up screen logic that hands registration and SMS-code requests to AuthManager, giving each
 * call a new LiveData that the caller observes for the outcome, and that reads the last known
 * default device.
 */
package com.miravo.ui.auth.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.manager.auth.AuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignUpViewModel : ViewModel() {

    fun registerUser(
        email: String,
        password: String,
        fullName: String,
        isEmailSubscribe: Boolean
    ): LiveData<LiveDataResult<Boolean>> {
        val status = MutableLiveData<LiveDataResult<Boolean>>()
        // Loading is set before the hand-off, so an observer of the returned LiveData sees a
        // pending state first.
        status.value = LiveDataResult.Loading()
        AuthManager.registerUser(email, password, fullName, isEmailSubscribe, status)

        return status
    }


    fun sendSMSCode(mobile: String): LiveData<LiveDataResult<Boolean>> {
        val status = MutableLiveData<LiveDataResult<Boolean>>()
        // No Loading value is set here. The job runs on the Default dispatcher inside
        // viewModelScope, so it is cancelled when the ViewModel is cleared, and the LiveData is
        // returned without waiting for it.
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                AuthManager.sendSMSCode(mobile, status)
            }
        }
        return status
    }

    fun getDefaultDevice(): DeviceDetails? {
        // May return null when no default device is known.
        return DeviceRepo.getLastKnowDefaultDevice()
    }

}
