/*
 * Bridges the callback-based token refresh to coroutines: the deferred is completed with the new
 * token or with an exception, which a caller awaiting it gets rethrown.
 */
package com.miravo.manager.auth

import cn.authing.core.graphql.GraphQLResponse
import cn.authing.core.http.Callback
import cn.authing.core.types.RefreshToken
import com.amplifyframework.auth.AuthException
import com.miravo.manager.auth.helper.ChinaAuthHelper
import com.miravo.utils.debugLog
import kotlinx.coroutines.CompletableDeferred

class RefreshAuthingTokenCallback(private val deferred: CompletableDeferred<String>) :
    Callback<RefreshToken> {
    override fun onSuccess(result: RefreshToken) {
         if (result.token != null) {
            // The token is saved before completing, so code resumed by await runs after the save
            // call has returned.
            ChinaAuthHelper.saveNewAccessToken(result , AuthManager.authingClient)
            // The !! is needed because the compiler does not smart-cast this library property
            // after the null check.
            deferred.complete(result.token!!)
            debugLog("Success Token refresh")
        } else {
            deferred.completeExceptionally(Throwable())
            debugLog("Failed Token refresh")
        }
    }

    override fun onFailure(error: GraphQLResponse.ErrorInfo?) {
        // These three codes become SessionExpiredException so callers can tell them from other
        // failures, which get a plain Throwable.
        if (error?.code == 2020 || error?.code == 2206 || error?.code == 2207){
            deferred.completeExceptionally(AuthException.SessionExpiredException())
        }else {
            deferred.completeExceptionally(Throwable())
        }

        debugLog("Failed Token refresh")
    }
}
