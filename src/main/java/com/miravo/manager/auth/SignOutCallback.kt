/*
 * Finishes a sign-out by dropping the client token and cached data whatever the server answered.
 */
package com.miravo.manager.auth

import androidx.lifecycle.MutableLiveData
import cn.authing.core.graphql.GraphQLResponse
import cn.authing.core.http.Callback
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.utils.debugLog

/**
 * The observer is optional; when null the local cleanup still runs and nothing is posted.
 */
class SignOutCallback(private val observer: MutableLiveData<LiveDataResult<Boolean>>?) : Callback<Unit> {
    override fun onSuccess(result: Unit) {
        AuthManager.authingClient.token = null
        AuthManager.clearCachedData()
        observer?.postValue(LiveDataResult.Success(true))
        debugLog("Success logout")
    }

    /**
     * A failed server call still clears local state and posts Success, so the app treats the user
     * as signed out either way.
     */
    override fun onFailure(error: GraphQLResponse.ErrorInfo?) {
        AuthManager.authingClient.token = null
        AuthManager.clearCachedData()
        observer?.postValue(LiveDataResult.Success(true))
        debugLog("Failed logout")
    }
}
