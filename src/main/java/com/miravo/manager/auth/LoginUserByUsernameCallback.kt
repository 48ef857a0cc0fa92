/*
 * Reports the outcome of a username login to the LiveData passed in, storing the user and
 * resyncing profile data before success is posted.
 */
package com.miravo.manager.auth

import androidx.lifecycle.MutableLiveData
import cn.authing.core.graphql.GraphQLResponse
import cn.authing.core.http.Callback
import cn.authing.core.types.User
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.auth.helper.ChinaAuthHelper
import com.miravo.utils.debugLog

class LoginUserByUsernameCallback(private val observer: MutableLiveData<LiveDataResult<Boolean>>) : Callback<User> {
    override fun onSuccess(result: User) {
        ChinaAuthHelper.saveChinaAuthUserDetail(result)
        // Success is posted only from the lambda handed to syncProfileData, so the observer hears
        // nothing unless that call runs it.
        AuthManager.syncProfileData(false){
            observer.postValue(LiveDataResult.Success(true, "Login successfully"))
        }
        debugLog("Success Login")
    }

    override fun onFailure(error: GraphQLResponse.ErrorInfo?) {
        var inError = error
        // Code 2006 is rewritten to 2001 so both produce the same message.
        if (error?.code == 2006) {
            inError = GraphQLResponse.ErrorInfo(2001)
        }
        observer.postValue(LiveDataResult.Error(AuthManager.getAuthingErrorMessage(inError)))
        debugLog("Failed Login")
    }
}
