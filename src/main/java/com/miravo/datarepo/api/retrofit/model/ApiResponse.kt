package com.miravo.datarepo.api.retrofit.model

import com.miravo.App
import com.miravo.R

/**
 * Result of one Retrofit or Apollo call: Success carries the parsed body, Error a message (the
 * server's text, else the text of errorRes) and the HTTP status as apiErrorCode.
 */
abstract class ApiResponse<out T>(
    val data: T? = null,
    val message: String = "",
    val apiErrorCode: Int = 0,
) {
    class Success<T>(data: T) : ApiResponse<T>(data)

    class Loading<T>(data: T? = null) : ApiResponse<T>(data)

    /**
     * errorCode and responseCode are the HTTP status under the names the callers pass it by.
     */
    class Error<T>(
        val errorRes: Int = R.string.something_went_wrong,
        message: String = "",
        responseCode: Int = 0,
        errorCode: Int = responseCode,
        apiErrorCode: Int = errorCode,
        data: T? = null,
    ) : ApiResponse<T>(
        data,
        message.ifEmpty { if (errorRes != 0) App.applicationContext().getString(errorRes) else "" },
        apiErrorCode
    )
}
