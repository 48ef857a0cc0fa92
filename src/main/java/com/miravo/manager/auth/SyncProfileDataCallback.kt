/*
 * Wraps a completion callback for a profile sync and reports success or failure from the stored
 * user profile.
 */
package com.miravo.manager.auth

import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.utils.TheraBodyUtils

internal class SyncProfileDataCallback(private val onComplete: (LiveDataResult<Boolean>) -> Unit) : (Throwable?) -> Unit {

    /**
     * The passed error is not read, and a profile with either a name or an email counts as synced.
     */
    override fun invoke(error: Throwable?) {
        // Without a name and an email the stored profile is not usable, so report the sync as failed
        if (UserDetailRepo.userPreferenceDetail.name.length == 0 && UserDetailRepo.userPreferenceDetail.email.length == 0) {
            // Online users get a generic error and offline users a network error, both tagged with
            // the sync error code.
            val errorMsg: String = if (TheraBodyUtils.isConnected(App.applicationContext())) App.applicationContext().getString(R.string.something_went_wrong) else App.applicationContext().getString(R.string.error_message_network)
            onComplete.invoke(LiveDataResult.Error(errorMsg, errorCode = AuthManager.SYNC_PROFILE_ERROR))
        } else {
            onComplete.invoke(LiveDataResult.Success(true))
        }
    }
}
