// Stand-in for Amplify Auth's value types: exceptions, provider, user attributes, user and session.
package com.amplifyframework.auth

import com.amplifyframework.AmplifyException

open class AuthException(message: String?, cause: Throwable?, recoverySuggestion: String?) :
    AmplifyException(message, cause, recoverySuggestion) {
    constructor(message: String?, recoverySuggestion: String?) : this(message, null, recoverySuggestion)

    class SessionExpiredException : AuthException("Your session has expired.", "Sign in again.")
    class SessionUnavailableServiceException :
        AuthException("The session has no user pool tokens.", "Try again later.")
    class SignedOutException : AuthException("You are currently signed out.", "Sign in first.")
}

class AuthProvider private constructor(val providerKey: String) {
    /**
     * Only google() exists here, while Amplify's AuthProvider also offers amazon(), apple(),
     * facebook() and custom providers.
     */
    companion object {
        @JvmStatic fun google() = AuthProvider("Google")
    }
}

class AuthUserAttributeKey private constructor(val keyString: String) {
    companion object {
        @JvmStatic fun name() = AuthUserAttributeKey("name")
        @JvmStatic fun email() = AuthUserAttributeKey("email")
        @JvmStatic fun custom(key: String) =
            AuthUserAttributeKey(if (key.startsWith("custom:")) key else "custom:$key")
    }
}

class AuthUserAttribute(val key: AuthUserAttributeKey, val value: String)

class AuthUser(val userId: String, val username: String)

open class AuthSession(val isSignedIn: Boolean)
