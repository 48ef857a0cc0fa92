/*
 * Handles a username registration: the created user is stored and profile data resynced before
 * success with a localized account-created message is posted; failures post the looked-up error
 * message.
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

class RegisterUserByUsernameCallback(private val observer: MutableLiveData<LiveDataResult<Boolean>>) : Callback<User> {
    override fun onSuccess(result: User) {
        ChinaAuthHelper.saveChinaAuthUserDetail(result)
        AuthManager.syncProfileData(false){
            // The text is fetched through the application context because this callback holds no
            // context of its own.
            observer.postValue(
                LiveDataResult.Success(
                    true, App.applicationContext().getString(
                        /* resId = */ R.string.account_created_success)))
        }
    }

    override fun onFailure(error: GraphQLResponse.ErrorInfo?) {
        observer.postValue(LiveDataResult.Error(AuthManager.getAuthingErrorMessage(error)))
    }
}
