/*
 * Starts password-reset requests through AuthManager. Each call creates its own LiveData and sets
 * it to Loading before handing it over, so an observer sees Loading first and then whatever
 * AuthManager later writes into that same object. Assigning value uses setValue, so these methods
 * belong on the main thread.
 */
package com.miravo.ui.auth.resetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.auth.AuthManager

class ResetPasswordViewModel: ViewModel() {

    fun resetPassword(confirmationCode:String, newPassword:String):LiveData<LiveDataResult<Boolean>>{
        val liveData = MutableLiveData<LiveDataResult<Boolean>>()
        liveData.value=LiveDataResult.Loading()
        AuthManager.resetPassword(confirmationCode,newPassword,liveData)
        return liveData
    }

    fun sendResetPasswordEmail(email:String):LiveData<LiveDataResult<Boolean>> {
        val liveData = MutableLiveData<LiveDataResult<Boolean>>()
        liveData.value=LiveDataResult.Loading()
        AuthManager.sendResetPasswordEmail(email,liveData)
        return liveData
    }
}
