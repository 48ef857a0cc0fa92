/*
 * Mobile-login counterpart of the username login callback: the user is stored, profile data
 * resynced, and success or an error message is posted to the observer.
 */
package com.miravo.manager.auth

import androidx.lifecycle.MutableLiveData
import cn.authing.core.graphql.GraphQLResponse
import cn.authing.core.http.Callback
import cn.authing.core.types.User
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.auth.helper.ChinaAuthHelper
import com.miravo.utils.debugLog

class LoginUserWithMobileCallback(private val observer: MutableLiveData<LiveDataResult<Boolean>>) : Callback<User> {
    override fun onSuccess(result: User) {
        ChinaAuthHelper.saveChinaAuthUserDetail(result)
        AuthManager.syncProfileData(false){
            observer.postValue(LiveDataResult.Success(true, "Login successfully"))
        }
        debugLog("Success Login")
    }

    override fun onFailure(error: GraphQLResponse.ErrorInfo?) {
        // The error goes to the message lookup as is, null included, with no code remapping.
        observer.postValue(LiveDataResult.Error(AuthManager.getAuthingErrorMessage(error)))
        debugLog("Failed Login")
    }
}
