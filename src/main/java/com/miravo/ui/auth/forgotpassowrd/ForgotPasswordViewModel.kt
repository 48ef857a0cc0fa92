/*
 * Holds no state of its own. Each call makes a fresh MutableLiveData, sets Loading synchronously
 * so an observer attached right away sees it first, and hands the same object to AuthManager to
 * receive the outcome.
 */
package com.miravo.ui.auth.forgotpassowrd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.auth.AuthManager

class ForgotPasswordViewModel : ViewModel() {


    fun sendResetPasswordEmail(email : String) : LiveData<LiveDataResult<Boolean>>
    {
        val liveDataResult = MutableLiveData<LiveDataResult<Boolean>>()
        liveDataResult.value = LiveDataResult.Loading()
        AuthManager.sendResetPasswordEmail(email, liveDataResult)
        return liveDataResult
    }

    /**
     * Follows the same pattern as above, but routes through AuthManager's verification-email
     * resend.
     */
    fun reSendResetPasswordEmail(email : String) : LiveData<LiveDataResult<Boolean>>
    {
        val liveDataResult = MutableLiveData<LiveDataResult<Boolean>>()
        liveDataResult.value = LiveDataResult.Loading()
        AuthManager.resendVerificationEmail(email, liveDataResult)
        return liveDataResult
    }

}
