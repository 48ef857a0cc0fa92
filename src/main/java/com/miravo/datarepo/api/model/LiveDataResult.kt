/*
 * Sealed three-state result that holds optional data, a message and a response code, with each
 * subclass filling these fields through the base constructor.
 */
package com.miravo.datarepo.api.model

sealed class LiveDataResult<out T>(
    val data: T? = null,
    val message: String? = null,
    val responseCode: Int = 401,
) {
    class Success<T>(data: T?, message: String = "", code: Int = 401) :
        LiveDataResult<T>(data, message, code)

    class Loading<T>(data: T? = null) : LiveDataResult<T>(data)
    /**
     * errorCode only supplies the default for responseCode and is not stored anywhere else.
     */
    class Error<T>(message: String, data: T? = null, errorCode: Int = 401, responseCode: Int = errorCode) :
        LiveDataResult<T>(data, message, responseCode)
}
