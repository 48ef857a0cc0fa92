/*
 * Declares cipher setup and encrypt or decrypt operations for biometric login; the same-named
 * function below returns the internal implementation.
 */
package com.miravo.manager.auth.biometric

import javax.crypto.Cipher

interface CryptographyManager {
    fun getInitializedCipherForEncryption(): Cipher?
    fun getInitializedCipherForDecryption(initializationVector: ByteArray): Cipher?
    fun encryptData(plaintext: String, cipher: Cipher): EncryptedData?
    fun decryptData(ciphertext: ByteArray, cipher: Cipher): String?
}

fun CryptographyManager(): CryptographyManager = CryptographyManagerImpl()
