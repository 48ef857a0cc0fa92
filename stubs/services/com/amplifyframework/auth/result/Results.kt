// Stand-in for Amplify Auth's results: sign-in, sign-up, reset password and session token results.
package com.amplifyframework.auth.result

import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.result.step.AuthNextSignInStep

class AuthSignInResult(val isSignInComplete: Boolean, val nextStep: AuthNextSignInStep)

class AuthSignUpResult(val isSignUpComplete: Boolean, val userId: String?)

class AuthResetPasswordResult(val isPasswordReset: Boolean)

/**
 * Unlike Amplify's, this has no getType(); a null error marks success.
 */
class AuthSessionResult<T> private constructor(val value: T?, val error: AuthException?) {
    companion object {
        @JvmStatic fun <T> success(value: T?) = AuthSessionResult(value, null)
        @JvmStatic fun <T> failure(error: AuthException) = AuthSessionResult<T>(null, error)
    }
}
