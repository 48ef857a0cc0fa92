/*
 * Exposes AuthManager's login check to the splash screen.
 */
package com.miravo.ui.auth.splash

import androidx.lifecycle.ViewModel
import com.miravo.manager.auth.AuthManager

class SplashViewModel : ViewModel() {

    fun isUserLoggedIn() = AuthManager.isUserLoggedIn()

}
