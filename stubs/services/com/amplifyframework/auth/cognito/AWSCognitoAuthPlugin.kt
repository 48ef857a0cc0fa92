// Stand-in for Amplify's Cognito auth plugin: a user pool held in memory (sign-up, confirmation
// codes, sign-in with a new-password step, password reset, social web sign-in, session tokens and
// sign-out). Codes that Cognito would e-mail are kept in `sentCodes`, keyed by username.
package com.amplifyframework.auth.cognito

import android.app.Activity
import android.content.Intent
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUser
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.auth.result.step.AuthNextSignInStep
import com.amplifyframework.auth.result.step.AuthSignInStep
import org.json.JSONObject
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

class AWSCognitoUserPoolTokens(val accessToken: String, val idToken: String, val refreshToken: String)

class AWSCognitoAuthSession(
    isSignedIn: Boolean,
    val userPoolTokens: AuthSessionResult<AWSCognitoUserPoolTokens>
) : AuthSession(isSignedIn)

class AWSCognitoAuthPlugin {
    class PoolUser(
        val username: String,
        var password: String,
        val attributes: MutableMap<String, String>,
        var confirmed: Boolean,
        var mustSetNewPassword: Boolean = false,
        val sub: String = UUID.randomUUID().toString()
    )

    companion object {
        /** The user pool, as the service holds it. */
        val users = ConcurrentHashMap<String, PoolUser>()
        /** The last code the pool sent to each user (sign-up confirmation or password reset). */
        val sentCodes = ConcurrentHashMap<String, String>()
    }

    private var signedIn: PoolUser? = null
    private var tokens: AWSCognitoUserPoolTokens? = null
    private var pendingNewPassword: PoolUser? = null
    private var pendingReset: PoolUser? = null

    private fun fail(message: String, cause: Throwable) = AuthException(message, cause, null)

    private fun sendCode(user: PoolUser) {
        sentCodes[user.username] = "%06d".format(Random.nextInt(1_000_000))
    }

    private fun checkPassword(password: String) {
        // Only length is checked; a Cognito pool's password policy can also require upper and
        // lower case letters, digits and symbols.
        if (password.length < 8) throw fail("Password does not conform to policy", InvalidPasswordException("Password not long enough"))
    }

    private fun startSession(user: PoolUser) {
        signedIn = user
        val payload = JSONObject()
            .put("sub", user.sub)
            .put("cognito:username", user.username)
            .put("email", user.attributes["email"] ?: user.username)
            .put("name", user.attributes["name"] ?: "")
            .put("exp", System.currentTimeMillis() / 1000 + 3600)
        val enc = Base64.getUrlEncoder().withoutPadding()
        // The id token is unsigned (alg none), where Cognito signs its tokens with RS256.
        val idToken = enc.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString(payload.toString().toByteArray()) + "."
        // The access and refresh tokens are random UUIDs, while Cognito's access token is a JWT.
        tokens = AWSCognitoUserPoolTokens(UUID.randomUUID().toString(), idToken, UUID.randomUUID().toString())
    }

    @Synchronized
    fun signUp(username: String, password: String, options: AuthSignUpOptions): AuthSignUpResult {
        if (username.isBlank()) throw fail("Invalid username", InvalidParameterException("Username cannot be empty"))
        if (users.containsKey(username)) throw fail("Username already exists", UsernameExistsException("An account with the given email already exists."))
        checkPassword(password)
        val attributes = options.userAttributes.associate { it.key.keyString to it.value }.toMutableMap()
        // The username stands in for a missing email attribute, which Cognito does not add on its
        // own.
        attributes.putIfAbsent("email", username)
        val user = PoolUser(username, password, attributes, confirmed = false)
        users[username] = user
        sendCode(user)
        return AuthSignUpResult(true, user.sub)
    }

    @Synchronized
    fun confirmSignUp(username: String, code: String) {
        val user = users[username] ?: throw fail("User not found", UserNotFoundException("Username/client id combination not found."))
        // Codes here never expire, and wrong ones can be tried without limit, while Cognito
        // expires its codes and limits failed attempts.
        if (sentCodes[username] != code) throw fail("Code mismatch", CodeMismatchException("Invalid verification code provided, please try again."))
        user.confirmed = true
        sentCodes.remove(username)
    }

    @Synchronized
    fun resendSignUpCode(username: String) {
        val user = users[username] ?: throw fail("User not found", UserNotFoundException("Username/client id combination not found."))
        if (user.confirmed) throw fail("User is already confirmed", InvalidParameterException("User is already confirmed."))
        sendCode(user)
    }

    @Synchronized
    fun signIn(username: String, password: String): AuthSignInResult {
        val user = users[username] ?: throw fail("User not found", UserNotFoundException("User does not exist."))
        if (user.password != password) throw fail("Not authorized", NotAuthorizedException("Incorrect username or password."))
        if (!user.confirmed) throw fail("User not confirmed", UserNotConfirmedException("User is not confirmed."))
        if (user.mustSetNewPassword) {
            pendingNewPassword = user
            return AuthSignInResult(false, AuthNextSignInStep(AuthSignInStep.CONFIRM_SIGN_IN_WITH_NEW_PASSWORD))
        }
        startSession(user)
        return AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE))
    }

    @Synchronized
    fun confirmSignIn(newPassword: String): AuthSignInResult {
        val user = pendingNewPassword ?: throw fail("No sign-in to confirm", InvalidParameterException("No pending sign-in."))
        checkPassword(newPassword)
        user.password = newPassword
        user.mustSetNewPassword = false
        pendingNewPassword = null
        startSession(user)
        return AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE))
    }

    @Synchronized
    fun resetPassword(username: String): AuthResetPasswordResult {
        val user = users[username] ?: throw fail("User not found", UserNotFoundException("Username/client id combination not found."))
        pendingReset = user
        sendCode(user)
        return AuthResetPasswordResult(false)
    }

    @Synchronized
    fun confirmResetPassword(newPassword: String, code: String) {
        val user = pendingReset ?: throw fail("No reset pending", InvalidParameterException("No password reset was requested."))
        if (sentCodes[user.username] != code) throw fail("Code mismatch", CodeMismatchException("Invalid verification code provided, please try again."))
        checkPassword(newPassword)
        user.password = newPassword
        user.confirmed = true
        sentCodes.remove(user.username)
        pendingReset = null
    }

    /** The hosted web UI is not shown: the provider's account signs in as a confirmed pool user. */
    @Synchronized
    fun signInWithSocialWebUI(provider: AuthProvider, activity: Activity): AuthSignInResult {
        val username = "${provider.providerKey.lowercase()}_${activity.packageName}"
        val user = users.getOrPut(username) {
            PoolUser(username, UUID.randomUUID().toString(), mutableMapOf("identities" to provider.providerKey), confirmed = true)
        }
        startSession(user)
        return AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE))
    }

    /**
     * This does nothing, since signInWithSocialWebUI has already signed in, while Amplify finishes
     * the hosted UI sign-in from the redirect intent.
     */
    fun handleWebUISignInResponse(intent: Intent?) {}

    @Synchronized
    fun fetchAuthSession(): AWSCognitoAuthSession {
        val current = tokens
        // Nothing checks the id token's exp, so a session stays signed in after its hour is up,
        // where Amplify would refresh the expired tokens.
        return if (signedIn != null && current != null) AWSCognitoAuthSession(true, AuthSessionResult.success(current))
        else AWSCognitoAuthSession(false, AuthSessionResult.failure(AuthException.SignedOutException()))
    }

    @Synchronized
    fun getCurrentUser(): AuthUser? = signedIn?.let { AuthUser(it.sub, it.username) }

    @Synchronized
    fun signOut() {
        signedIn = null
        tokens = null
    }
}
