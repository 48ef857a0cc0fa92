/*
 * Starts a resend of the verification email and returns a LiveData that already holds Loading. The
 * same LiveData is handed to AuthManager.resendVerificationEmail, so later results arrive through
 * it.
 */
package com.miravo.ui.auth.confirmsignup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.auth.AuthManager

class ConfirmSignUpViewModel : ViewModel(){

    fun resendVerificationEmail(email: String):LiveData<LiveDataResult<Boolean>>{
        val result = MutableLiveData<LiveDataResult<Boolean>>()
        // Set before the call so an observer attached right away sees Loading first.
        result.value = LiveDataResult.Loading()
        AuthManager.resendVerificationEmail(email, result)
        return result
    }
}
