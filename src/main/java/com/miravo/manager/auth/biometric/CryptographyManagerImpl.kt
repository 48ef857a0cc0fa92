package com.miravo.manager.auth.biometric

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import com.miravo.manager.CrashReporter
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

@Suppress("JoinDeclarationAndAssignment")
/**
 * Handles encryption and decryption
 */
internal class CryptographyManagerImpl : CryptographyManager {

    /**
     * Keystore alias shared by encryption and decryption; deleting it makes previously stored
     * cipher text undecryptable.
     */
    private val BIOMETRIC_SECRET_KEY ="TH_BIOMETRIC_SECRET_KEY"
    /**
     * AES key length in bits.
     */
    private val KEY_SIZE = 256

    private val ANDROID_KEYSTORE = "AndroidKeyStore"
    private val ENCRYPTION_BLOCK_MODE = KeyProperties.BLOCK_MODE_GCM
    private val ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_NONE
    private val ENCRYPTION_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES

    /**
     * This method first gets or generates an instance of SecretKey and then initializes the Cipher
     * with the key. The secret key uses [ENCRYPT_MODE][Cipher.ENCRYPT_MODE] is used.
     */
    override fun getInitializedCipherForEncryption(): Cipher? {
        var cipher: Cipher? = null
        try{
            // If getCipher returns null, init is skipped and null is returned.
            cipher = getCipher()
            val secretKey = getOrCreateSecretKey()
            cipher?.init(Cipher.ENCRYPT_MODE, secretKey)
        }catch (e:Exception){
            // On failure, for example a key invalidated by a new biometric enrollment, the key is
            // deleted, recreated and init retried.
            CrashReporter.notify(e)
            try {
                val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
                keyStore.load(null)
                keyStore.deleteEntry(BIOMETRIC_SECRET_KEY) //Delete the stale key
                val secretKey = getOrCreateSecretKey()
                cipher?.init(Cipher.ENCRYPT_MODE, secretKey)
            }catch (e1:Exception){
                CrashReporter.notify(e1)
                return null
            }
        }
        return cipher
    }

    /**
     * This method first gets or generates an instance of SecretKey and then initializes the Cipher
     * with the key. The secret key uses [DECRYPT_MODE][Cipher.DECRYPT_MODE] is used.
     */
    override fun getInitializedCipherForDecryption(initializationVector: ByteArray): Cipher? {
        var cipher: Cipher? = null
        try {
            cipher = getCipher()
            val secretKey = getOrCreateSecretKey()
            cipher?.init(
                Cipher.DECRYPT_MODE,
                secretKey,
                GCMParameterSpec(128, initializationVector)
            )
        }catch (e:Exception){
            CrashReporter.notify(e)
            if (e !is KeyPermanentlyInvalidatedException) {
                return null
            }
            try {
                val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
                keyStore.load(null)
                keyStore.deleteEntry(BIOMETRIC_SECRET_KEY)
                val secretKey = getOrCreateSecretKey()
                cipher?.init(Cipher.DECRYPT_MODE, secretKey)
            }catch (e1:Exception){
                CrashReporter.notify(e1)
                return null
            }
        }
        return cipher
    }

    /**
     * The Cipher created with [getInitializedCipherForEncryption] is used here
     */
    override fun encryptData(plaintext: String, cipher: Cipher): EncryptedData? {
        try {
            // Uses UTF-8 here and in decryptData so the round trip gives back the same string.
            val ciphertext = cipher.doFinal(plaintext.toByteArray(Charset.forName("UTF-8")))
            // GCM generates the IV at init; it must be stored with the ciphertext, which includes
            // the tag.
            return EncryptedData(ciphertext, cipher.iv)
        }catch (e:Exception){
            CrashReporter.notify(e)
            return null
        }
    }

    /**
     * The Cipher created with [getInitializedCipherForDecryption] is used here
     */
    override fun decryptData(ciphertext: ByteArray, cipher: Cipher): String? {
        try {
            val plaintext = cipher.doFinal(ciphertext)
            return String(plaintext, Charset.forName("UTF-8"))
        }catch (e:Exception){
            CrashReporter.notify(e)
            return null
        }
    }

    private fun getCipher(): Cipher? {
        // Builds "AES/GCM/NoPadding".
        val transformation = "$ENCRYPTION_ALGORITHM/$ENCRYPTION_BLOCK_MODE/$ENCRYPTION_PADDING"
        try {
            return Cipher.getInstance(transformation)
        }catch (e:Exception){
            CrashReporter.notify(e)
            return null
        }
    }

    private fun getOrCreateSecretKey(): SecretKey? {
        // If Secretkey was previously created for that keyName, then grab and return it.
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
        keyStore.load(null) // Keystore must be loaded before it can be accessed
        try{
            // Android keystore entries take no password.
            val secretKey = keyStore.getKey(BIOMETRIC_SECRET_KEY, null)
            if (secretKey != null) {
                return secretKey as SecretKey
            }
        }catch (e:Exception){
            // A failed lookup falls through to generating a new key under the same alias,
            // replacing the old one.
            CrashReporter.notify(e)
        }

        // if you reach here, then a new SecretKey must be generated for that keyName
        val paramsBuilder = KeyGenParameterSpec.Builder(BIOMETRIC_SECRET_KEY, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        paramsBuilder.apply {
            setBlockModes(ENCRYPTION_BLOCK_MODE)
            setEncryptionPaddings(ENCRYPTION_PADDING)
            setKeySize(KEY_SIZE)
            // Key usable only after the user authenticates; 18000 seconds is 5 hours.
            setUserAuthenticationRequired(true)
            //Key stays usable for 18000 seconds after the user authenticates
            setUserAuthenticationValidityDurationSeconds(18000)
            // A new biometric enrollment invalidates the key, so cipher init throws and the
            // delete-and-recreate path runs.
            setInvalidatedByBiometricEnrollment(true)
        }
        val keyGenParams = paramsBuilder.build()
        val keyGenerator = KeyGenerator.getInstance(ENCRYPTION_ALGORITHM, ANDROID_KEYSTORE)
        keyGenerator.init(keyGenParams)
        return keyGenerator.generateKey()
    }
}
