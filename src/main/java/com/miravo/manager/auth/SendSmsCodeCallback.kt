/*
 * Reports the outcome of sending an SMS code; a reply reaching onSuccess may still carry code 500
 * or 2028, which is posted as an error instead of the localized sent message.
 */
package com.miravo.manager.auth

import androidx.lifecycle.MutableLiveData
import cn.authing.core.graphql.GraphQLResponse
import cn.authing.core.http.Callback
import cn.authing.core.types.CommonMessage
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.utils.debugLog

class SendSmsCodeCallback(private val observer: MutableLiveData<LiveDataResult<Boolean>>) : Callback<CommonMessage> {
    override fun onSuccess(result: CommonMessage) {
        if (result.code == 500 || result.code == 2028) {
            // The code is wrapped in an ErrorInfo to reuse the lookup onFailure uses; the !!
            // cannot throw, since a null code fails both comparisons.
            observer.postValue(LiveDataResult.Error(AuthManager.getAuthingErrorMessage(GraphQLResponse.ErrorInfo(result.code!!))))
        } else {
            observer.postValue(LiveDataResult.Success(true, App.applicationContext().getString(
                /* resId = */ R.string.sent_sms_code_msg)))
            debugLog("Success code sent")
        }
    }

    override fun onFailure(error: GraphQLResponse.ErrorInfo?) {
        observer.postValue(LiveDataResult.Error(AuthManager.getAuthingErrorMessage(error)))
        debugLog("Failed code sent")
    }
}
