package com.miravo.datarepo

import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse.RoutinePreferences
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail

object RoutinePreferenceRepo {
    /**
     * Holds all possible values of routine mode
     *  - Ask every time.
     *  - Not connected.
     *  - Connected with bluetooth.
     */
    object ROUTINE_MODE {
        const val ASK_EVERYTIME = "ask_every_time"
        const val NOT_CONNECTED = "not_connected"
        const val CONNECT_TO_BLE = "connected_with_ble"
    }

    /**
     * to save current routine mode value in the default device.
     * @param mode the routine mode.
     */
    suspend fun updateRoutineMode(mode: String): LiveDataResult<Boolean> {

        // With no default device nothing is stored, and the call still reports Success(true).
        return DeviceRepo.getLastKnowDefaultDevice()?.let { device ->

            val updateDevice = device.copy()
            updateDevice.details.routinePreferenceMode =  mode
            DeviceRepo.updateDevice(updateDevice)

        } ?: LiveDataResult.Success(true)
    }

    /**
     * this will query the default device mode and will return the mode accordingly.
     * @return - the routine mode of the default device
     */
    fun getRoutineModeForDevice(): String {

        val lastDevice = DeviceRepo.getLastKnowDefaultDevice()
        // The stored mode is read from the default device's details. A missing device or a missing
        // mode both give null here.
        var mode = lastDevice?.details?.routinePreferenceMode
        val isPaired = DeviceRepo.getLastKnowDefaultDevice()?.details?.hasBluetooth ?: false

        // if ask every time is selected then resolve the mode from the device's bluetooth support
        if (mode == com.miravo.datarepo.RoutinePreferenceRepo.ROUTINE_MODE.ASK_EVERYTIME) {

            if (isPaired) {

                // if its bluetooth device then update the mode as connected with ble
                mode = com.miravo.datarepo.RoutinePreferenceRepo.ROUTINE_MODE.CONNECT_TO_BLE

            } else {

                // if its not a bluetooth paired device then update it as not connected
                mode = com.miravo.datarepo.RoutinePreferenceRepo.ROUTINE_MODE.NOT_CONNECTED
            }
        }
        // A null mode falls back to NOT_CONNECTED, so the result is never null.
        return mode ?: com.miravo.datarepo.RoutinePreferenceRepo.ROUTINE_MODE.NOT_CONNECTED
    }

    /**
     * this will query the user preferences and will return common routine preferences.
     * @return - the common [RoutinePreferences]
     */
    val commonRoutinePreference @JvmName("commonRoutinePreference") get() = getCommonRoutinePreference()

    fun getCommonRoutinePreference(): RoutinePreferences {
        return UserDetailRepo.getUserPreferenceDetail().routinePreferences
    }

    /**
     * The server is updated first. Local preferences change only if the server returns
     * ApiResponse.Success, so a failed call leaves the stored copy as it was.
     */
    suspend fun updateCommonRoutinePreferences(routinePreference: RoutinePreferences
    ): ApiResponse<UpdateProfileResponse> {
        return saveRoutinePreferenceOnServer(createProfileUpdateRequest(routinePreference)) {
            saveRoutinePreferenceLocally(routinePreference)
        }
    }

    /**
     * This will post the new user preferences on server so that it will apply the changes to user
     * routine preferences.
     * @param updatedData - the new user profile
     * @returns - [UpdateProfileResponse] a generic http response
     */
    suspend fun saveRoutinePreferenceOnServer(
        updatedData: UpdateProfileRequest,
        onSuccess: suspend () -> Unit
    ): ApiResponse<UpdateProfileResponse> {

        // onSuccess runs only for ApiResponse.Success. The response itself is returned unchanged
        // either way.
        val request = RetrofitManager.retrofitService.updateProfile(updatedData)
        val response = RetrofitManager.executeRequest(request)
        if (response is ApiResponse.Success) {
            onSuccess()
        }
        return response
    }

    /**
     * This will save the new user preferences on locally on device.
     * @param profile - new [RoutinePreferences] object
     */
    private fun saveRoutinePreferenceLocally(profile: RoutinePreferences) {
        // The cached user detail gets the new preferences, is written as JSON under "user_detail",
        // and is then pushed back through setUserPreferenceDetail.
        val userDetail = UserDetailRepo.getUserPreferenceDetail()
        userDetail.routinePreferences = profile
        val editor = PrefManager.preferences.edit()
        try {
            editor.putString("user_detail", PrefManager.obj_gson.toJson(userDetail))
        } catch (e: Exception) {
        }
        // commit() writes synchronously, so the save is finished when this returns.
        editor.commit()
        if ("user_detail" == "user_detail" && userDetail is UserDetail) {
            UserDetailRepo.setUserPreferenceDetail(userDetail)
        }
    }

    /**
     * Only the fields listed here reach the server. A new RoutinePreferences field must be added
     * here too, or it is saved locally but never sent.
     */
    private fun createProfileUpdateRequest(updatedPreference: RoutinePreferences,): UpdateProfileRequest {
        return UpdateProfileRequest(
            stretchEnabled = updatedPreference.stretchEnabled,
            theramindEnabled = updatedPreference.theramindEnabled,
            breakPeriodEnabled = updatedPreference.breakPeriodEnabled,
            breakPeriodDuration = updatedPreference.breakPeriodDuration,
            soundEnabled = updatedPreference.soundEnabled,
            vibrationEnabled = updatedPreference.vibrationEnabled,
            ftufCompleted = updatedPreference.ftufCompleted,
            therafaceBreakPeriodDuration = updatedPreference.therafaceBreakPeriodDuration,
            therafaceBreakPeriodEnabled = updatedPreference.therafaceBreakPeriodEnabled,
            therafaceSoundEnabled = updatedPreference.therafaceSoundEnabled,
            therafaceVibrationEnabled = updatedPreference.therafaceVibrationEnabled,
            therafaceRoutineAudioEnabled = updatedPreference.therafaceRoutineAudioEnabled
        )
    }
}
