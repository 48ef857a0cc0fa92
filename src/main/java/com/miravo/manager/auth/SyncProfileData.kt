/*
 * Rebuilds local profile state after authentication: a fresh user detail is stored, the global
 * error state reset and local devices cleared, then user details are fetched and devices resynced.
 */
package com.miravo.manager.auth

import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.CrashReporter
import com.miravo.ui.HomeActivity

 /**
  * Any exception is printed and reported, not rethrown, so the caller cannot tell whether the sync
  * finished.
  */
 suspend fun syncProfileDataBlock(isSocialSignIn : Boolean){
    try {
        val userDetail = UserDetail()
        userDetail.isSocialSignIn = isSocialSignIn
        // userId keeps UserDetail's default when the current user has none.
        AuthManager.getCurrentUser().userId?.let {
            userDetail.userId = it
        }
        // Also refreshes the in-memory user detail for the "user_detail" key
        PrefManager.putSharedPreferencesObj(
            "user_detail", userDetail)
        HomeActivity.globalErrorObservable.postValue(LiveDataResult.Success(0))
        DeviceRepo.deleteAllDevices()
        DeviceRepo.setLastKnowDefaultDevice(null)
        val userDetailResult = UserDetailRepo.getUserDetails(true)
        if(userDetailResult is LiveDataResult.Success) {
            // The flag given to device sync is true only when fetching user details did not
            // succeed.
            DeviceRepo.syncDevicesWithCloud(false)
        }else{
            DeviceRepo.syncDevicesWithCloud(true)
        }
    }catch (e : Exception){
        e.printStackTrace()
        CrashReporter.notify(e)
    }
}
