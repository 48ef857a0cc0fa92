/*
 * Mobile-registration counterpart of the username registration callback, with debug logging added
 * on both paths.
 */
package com.miravo.manager.auth

import androidx.lifecycle.MutableLiveData
import cn.authing.core.graphql.GraphQLResponse
import cn.authing.core.http.Callback
import cn.authing.core.types.User
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.auth.helper.ChinaAuthHelper
import com.miravo.utils.debugLog

class RegisterUserWithMobileCallback(private val observer: MutableLiveData<LiveDataResult<Boolean>>) : Callback<User> {
    override fun onSuccess(result: User) {
        ChinaAuthHelper.saveChinaAuthUserDetail(result)
        // Success is posted only from the lambda given to syncProfileData, after the user detail
        // has been saved.
        AuthManager.syncProfileData(false){
            observer.postValue(
                LiveDataResult.Success(
                    true, App.applicationContext().getString(
                        /* resId = */ R.string.account_created_success)))
        }
        debugLog("Success registration")
    }

    override fun onFailure(error: GraphQLResponse.ErrorInfo?) {
        // A null error is passed on unchanged; the message lookup decides its text.
        observer.postValue(LiveDataResult.Error(AuthManager.getAuthingErrorMessage(error)))
        debugLog("Failed registration")
    }
}
