/*
 * Wraps a Bluetooth outcome as Success, Loading or Error, each of which can carry optional data
 * and a message.
 */
package com.ixreno.model

/**
 * Success and Loading pass no code, so their errorCode is always 401. Only Error can set a
 * different one.
 */
sealed class BleResult<out T>(val data: T? = null, val message: String? = null, val errorCode: Int = 401) {
    class Success<T>(data: T?, message: String = "") : BleResult<T>(data, message)
    class Loading<T>(data: T? = null) : BleResult<T>(data)
    class Error<T>(message: String?, data: T? = null, errorCode: Int = 401, val isRetry: Boolean = true, val errRes: Int? = null) : BleResult<T>(data, message, errorCode)
}
