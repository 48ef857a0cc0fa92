/*
 * Ties the system biometric prompt to a keystore cipher and keeps the biometric login settings as
 * one JSON entry in shared preferences. To save a secret, the prompt is shown for encryption and
 * the authenticated cipher goes to encryptAndStoreData. To read it back, the prompt is shown with
 * isForDecryption, which needs the stored IV, and its cipher goes to decryptedData. Outcomes reach
 * the caller only through BiometricAuthListener.
 */
package com.miravo.manager.auth.biometric

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.profile.loginoption.model.LoginOption
import javax.crypto.Cipher

object BiometricUtils {
    private fun hasBiometricCapability(): Int {
        return BiometricManager.from(App.applicationContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }

    /**
     * Any canAuthenticate status other than success for strong biometrics, such as none enrolled,
     * counts as not ready.
     */
    fun isBiometricReady() = hasBiometricCapability() == BiometricManager.BIOMETRIC_SUCCESS

    val cryptographyManager: CryptographyManager = CryptographyManager()

    // Reads the stored biometric login options, falling back to defaults when missing or unreadable
    private fun getBiometricDetail(): LoginOption {
        var biometricDetail = LoginOption()
        try {
            val json = PrefManager.preferences.getString("biometric_detail", "")
            val stored: LoginOption? = PrefManager.obj_gson.fromJson(json ?: "", LoginOption::class.java)
            if (stored != null) {
                biometricDetail = stored
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return biometricDetail
    }

    private fun setBiometricDetail(biometricDetail: LoginOption) {
        val editor = PrefManager.preferences.edit()
        try {
            editor.putString("biometric_detail", PrefManager.obj_gson.toJson(biometricDetail))
        } catch (e: Exception) {
        }
        // commit writes synchronously, so an immediate read sees the change; if serialization
        // threw, nothing was put and the old entry stays.
        editor.commit()
    }

    private fun getBiometricInitializationVector() = getBiometricDetail().initializationVector

    fun getBiometricCipherText() = getBiometricDetail().cipherText

    fun getBiometricEmail() = getBiometricDetail().userEmail

    fun isBiometricEnabled(): Boolean {
        // A stored true still yields false once strong biometrics stop being available.
        return getBiometricDetail().isBiometricEnable && isBiometricReady()
    }

    fun isAutoLogOut(): Boolean {
        // With biometrics disabled or not ready, a stored auto-logout flag of true still yields
        // false.
        return getBiometricDetail().isAutoLogOut && isBiometricEnabled()
    }

    fun setBiometricPreference(isChecked: Boolean) {
        val biometricDetail = getBiometricDetail()
        biometricDetail.isBiometricEnable = isChecked
        setBiometricDetail(biometricDetail)
    }

    fun setAutoLogOutPreference(autoLogOut: Boolean) {
        // Like setBiometricPreference, this rewrites the whole stored entry after reading it,
        // keeping the other fields unchanged.
        val biometricDetail = getBiometricDetail()
        biometricDetail.isAutoLogOut = autoLogOut
        setBiometricDetail(biometricDetail)
    }

    private fun setBiometricPromptInfo(): BiometricPrompt.PromptInfo {
        return BiometricPrompt.PromptInfo.Builder()
                .setTitle(App.applicationContext().getString(R.string.biometrics_prompt_title))
                .setSubtitle(App.applicationContext().getString(R.string.biometrics_prompt_subtitle))
                .setNegativeButtonText(App.applicationContext().getString(R.string.search_cancel))
                .build()
    }

    private fun initBiometricPrompt(activity: AppCompatActivity, listener: BiometricAuthListener): BiometricPrompt {
        // The main executor delivers the callbacks below on the main thread.
        val executor = ContextCompat.getMainExecutor(activity)
        return BiometricPrompt(activity, executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    // onAuthenticationFailed is not overridden, so single rejected attempts never
                    // reach the listener; only terminal errors do.
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        listener.onBiometricAuthenticateError(errorCode, errString.toString())
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        listener.onBiometricAuthenticateSuccess(result)
                    }
                })
    }

    fun showBiometricPrompt(
            activity: AppCompatActivity,
            listener: BiometricAuthListener,
            isForDecryption: Boolean = false)
    {
        try {
            if (isBiometricReady()) {
                val promptInfo = setBiometricPromptInfo()
                val biometricPrompt = initBiometricPrompt(activity, listener)
                val cipher: Cipher? =
                    if (isForDecryption)
                        // A missing or zero-length stored IV means no decryption cipher is built,
                        // so the listener is told not ready.
                        if ((getBiometricInitializationVector()?.size ?: 0) > 0)
                            getBiometricInitializationVector()?.let { cryptographyManager.getInitializedCipherForDecryption(it) }
                        else
                            null
                    else
                        cryptographyManager.getInitializedCipherForEncryption()
                // A null cipher, for example when the keystore key could not be prepared, leads to
                // not ready instead of a prompt without crypto.
                if (cipher != null){
                    biometricPrompt.authenticate(
                        promptInfo, BiometricPrompt.CryptoObject(cipher)
                    )
                }else{
                    listener.onBiometricAuthenticationNotReady()
                }
            } else {
                listener.onBiometricAuthenticationNotReady()
            }
        }catch (e:Exception){
            CrashReporter.notify(e)
            listener.onBiometricAuthenticationNotReady()
        }
    }

    /**
     * The given loginOption replaces the whole stored entry. If encryption returns null,
     * cipherText and IV are saved as null, and a later decryption prompt then reports not ready.
     */
    fun encryptAndStoreData(password:String, biometricCipher: Cipher, loginOption: LoginOption) {
        val encryptedData = cryptographyManager.encryptData(password, biometricCipher)
        loginOption.cipherText = encryptedData?.ciphertext
        loginOption.initializationVector = encryptedData?.initializationVector
        setBiometricDetail(loginOption)
    }

    /**
     * Returns null when no ciphertext is stored or when decryption fails.
     */
    fun decryptedData(biometricCipher: Cipher): String? {
        val encryptedData = getBiometricCipherText()
        return encryptedData?.let { cryptographyManager.decryptData(it, biometricCipher) }
    }

    /**
     * Errors carry the system prompt's code; success carries the result holding the authenticated
     * cipher.
     */
    interface BiometricAuthListener {
        fun onBiometricAuthenticateError(error: Int, errMsg: String)
        fun onBiometricAuthenticateSuccess(result: BiometricPrompt.AuthenticationResult)
        fun onBiometricAuthenticationNotReady()
    }
}
