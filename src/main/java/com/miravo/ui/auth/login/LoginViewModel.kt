/*
 * Wraps the authentication calls made from the login screens. Each request method creates its own
 * MutableLiveData, passes it to AuthManager and returns it read-only, so the caller observes only
 * that request's outcome. After a successful sign-in, onLoginSuccessInitialisation applies the
 * cloud locale and, when no default device is known, identifies the user. The default-device
 * lookup is exposed on its own so screens can pick where to navigate.
 */
package com.miravo.ui.auth.login

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.manager.auth.AuthManager
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.ui.MainActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel : ViewModel() {

    fun logInUser(email: String, password: String): LiveData<LiveDataResult<Boolean>> {
        val loginLiveData = MutableLiveData<LiveDataResult<Boolean>>()
        // Loading is stored before AuthManager receives the LiveData, so the value is never empty
        // when the caller starts observing.
        loginLiveData.value = LiveDataResult.Loading()
        AuthManager.loginUser(email, password, loginLiveData)
        return loginLiveData
    }

    fun sendSMSCode(mobile: String): LiveData<LiveDataResult<Boolean>> {
        val loginLiveData = MutableLiveData<LiveDataResult<Boolean>>()
        // Unlike logInUser, no Loading value is set here. The AuthManager call runs on the Default
        // dispatcher inside viewModelScope, so clearing the ViewModel cancels the coroutine. The
        // LiveData is returned before the call starts.
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                AuthManager.sendSMSCode(mobile, loginLiveData)
            }
        }

        return loginLiveData
    }

    fun getDefaultDevice(): DeviceDetails? = DeviceRepo.getLastKnowDefaultDevice()

    fun setNewPassword(newPassword: String): LiveData<LiveDataResult<Boolean>> {
        val loginLiveData = MutableLiveData<LiveDataResult<Boolean>>()
        AuthManager.confirmSignIn(newPassword, loginLiveData)
        return loginLiveData
    }

    fun onLoginSuccessInitialisation(activity: FragmentActivity) {
        // Both branches apply the cloud locale, but only without a default device is
        // MainActivity's text refreshed and the user identified. The cast to AppCompatActivity
        // runs only when a cloud locale is returned, and it throws if the activity is not one.
        if (getDefaultDevice() == null) {
            // when there is no device, load user's newCloudLocale
            LocaleManager.getNewCloudLocaleOrNull()?.let { locale: SupportedLanguage ->
                LocaleManager.setNewLocale(locale, activity as AppCompatActivity)
                if (activity is MainActivity) {
                    activity.refreshActivityText()
                }
            }

            UserDetailRepo.identifyUser()
        } else {
            LocaleManager.getNewCloudLocaleOrNull()?.let { locale: SupportedLanguage ->
                LocaleManager.setNewLocale(locale, activity as AppCompatActivity)
            }
        }
    }
}
