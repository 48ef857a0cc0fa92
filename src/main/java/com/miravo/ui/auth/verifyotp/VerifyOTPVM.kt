/*
 * Starts SMS code sending, mobile login and mobile registration for the OTP screen, each in a
 * coroutine on the Default dispatcher that is cancelled with the ViewModel. Each call creates a
 * fresh MutableLiveData and hands it to AuthManager to report through. It returns that LiveData at
 * once, so the caller can start observing before any result arrives.
 */
package com.miravo.ui.auth.verifyotp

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

class VerifyOTPVM : ViewModel() {
    fun getDefaultDevice(): DeviceDetails? {
        // Returns the repository's cached value, which may be null when no default device is
        // known.
        return DeviceRepo.lastKnowDefaultDevice
    }

    fun sendSMSCode(mobile: String): LiveData<LiveDataResult<Boolean>>{
        val callBack = MutableLiveData<LiveDataResult<Boolean>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default){
                AuthManager.sendSMSCode(mobile,callBack)
            }
        }
        return callBack
    }

    fun logInUserWithMobile(mobile: String,code:String): LiveData<LiveDataResult<Boolean>>{
        val callBack = MutableLiveData<LiveDataResult<Boolean>>()
        // Loading is set synchronously before the coroutine starts, so an observer sees it first.
        // sendSMSCode sets no Loading, so its LiveData starts empty.
        callBack.value = LiveDataResult.Loading()
        viewModelScope.launch {
            withContext(Dispatchers.Default){
                AuthManager.loginUserWithMobile(mobile,code,callBack)
            }
        }
        return callBack
    }

    fun registerUserWithMobile(mobile: String,fullName:String,code:String): LiveData<LiveDataResult<Boolean>>{
        val callBack = MutableLiveData<LiveDataResult<Boolean>>()
        callBack.value = LiveDataResult.Loading()
        viewModelScope.launch {
            withContext(Dispatchers.Default){
                AuthManager.registerUserWithMobile(mobile,fullName,code,callBack)
            }
        }
        return callBack
    }


}
