package com.miravo.manager.auth.biometric

//Encrypted bytes together with the IV needed to decrypt them
data class EncryptedData constructor(
    val ciphertext: ByteArray,
    val initializationVector: ByteArray
)
