// Stand-in for Amplify's AmplifyException (the Amplify service SDK is not used here).
package com.amplifyframework

open class AmplifyException(
    message: String?,
    cause: Throwable?,
    val recoverySuggestion: String?
) : Exception(message, cause) {
    constructor(message: String?, recoverySuggestion: String?) : this(message, null, recoverySuggestion)
}
