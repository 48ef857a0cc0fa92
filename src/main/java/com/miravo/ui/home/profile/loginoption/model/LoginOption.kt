/*
 * Mutable login settings: a biometric flag, an email, cipher text with its IV bytes, and
 * auto-logout, which defaults to true.
 */
package com.miravo.ui.home.profile.loginoption.model

data class LoginOption(var isBiometricEnable:Boolean = false,
                       var userEmail:String? = null,
                       var cipherText: ByteArray? = null,
                       var initializationVector: ByteArray? = null,
                       var isAutoLogOut: Boolean = true)
