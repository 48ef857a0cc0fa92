/*
 * Wraps two sign-in backends behind one object. When AppConstant.IS_CHINA_BUILD is set, phone and
 * username flows go through an Authing AuthenticationClient whose token is restored from
 * preferences; otherwise email, password, password-reset and social web sign-in go through Amplify
 * Auth with the Cognito plugin. init must run before anything else, because it assigns the
 * lateinit client or configures Amplify. Results reach the UI as LiveDataResult values posted to a
 * caller-supplied MutableLiveData, and getIdTokenAsync hands the current token out as a Deferred.
 * A completed Cognito sign-in runs a background profile sync before success is posted, and the
 * Cognito sign-out path wipes local state through clearCachedData.
 */
package com.miravo.manager.auth

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import cn.authing.core.auth.AuthenticationClient
import cn.authing.core.graphql.GraphQLResponse
import cn.authing.core.types.LoginByPhoneCodeInput
import cn.authing.core.types.LoginByUsernameInput
import cn.authing.core.types.RegisterByPhoneCodeInput
import cn.authing.core.types.RegisterByUsernameInput
import cn.authing.core.types.RegisterProfileInput

import com.amazonaws.AmazonClientException
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException
import com.amazonaws.services.cognitoidentityprovider.model.TooManyRequestsException
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.AmplifyConfiguration
import com.ixreno.TheraWaveBleManager
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.GogglesRepo
import com.miravo.datarepo.OptInSubscriptionRepo
import com.miravo.datarepo.PersonalizationRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.ShopRepo
import com.miravo.datarepo.TFRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.RAModePreference
import com.miravo.datarepo.prefrences.model.UserAuthDetail.Detail
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.CrashReporter
import com.miravo.manager.auth.helper.ChinaAuthHelper
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.theragunwave.personalization.PersonalizationViewModel
import com.miravo.utils.debugLog
import com.miravo.utils.TheraBodyUtils

import java.net.UnknownHostException
import java.util.Locale

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AuthManager {
    /**
     * Assigned only inside init on China builds. On other builds it stays uninitialised and any
     * read throws, so only the China branches may touch it.
     */
    lateinit var authingClient: AuthenticationClient

    /**
     * Custom Cognito attribute key used by registerUser to store the user's CMS language code at
     * sign-up.
     */
    const val COGNITO_ATTRIBUTE_LOCALE_KEY = "locale"
    /**
     * Attribute key for the marketing opt-in flag, stored by registerUser as the string "true" or
     * "false".
     */
    const val COGNITO_ATTRIBUTE_IS_EMAIL_SUBSCRIBE = "custom:isEmailSubscribe"
    const val SYNC_PROFILE_ERROR = 100

    /**
     * Must run once, before any other member, because both the Authing token and the Amplify
     * configuration are set up here.
     */
    @Throws(AmplifyException::class)
    fun init(applicationContext: Context) {
        // China builds never touch Amplify. Instead they rebuild the client and restore the access
        // token saved in preferences, so isUserLoggedIn and getIdTokenAsync keep working after a
        // process restart.
        if (AppConstant.IS_CHINA_BUILD) {
            authingClient = AuthenticationClient("NOT_REQUIRE")
            // If no detail was saved, or it has no access token, the client token stays unset and
            // the user counts as logged out.
            getCurrentUser().chinaAuthDetail?.accessToken?.let {
                authingClient.token = it
            }
        } else {
            // Add this line, once per app
            Amplify.addPlugin(AWSCognitoAuthPlugin())
            // The Cognito plugin has to be added before Amplify.configure. Configuration errors
            // are reported and swallowed, so later Amplify calls in this object are the first
            // place they would show.
            try {
                var configuration = if ("prod".equals("prod", true)) {
                    AmplifyConfiguration.fromConfigFile(
                        applicationContext,
                        R.raw.prod_amplifyconfiguration
                    )
                } else if ("prod".equals("rc", true)) {
                    AmplifyConfiguration.fromConfigFile(
                        applicationContext,
                        R.raw.rc_amplifyconfiguration
                    )
                } else {
                    AmplifyConfiguration.fromConfigFile(
                        applicationContext,
                        R.raw.amplifyconfiguration
                    )
                }
                // Loads the chosen raw JSON resource and configures every added plugin with it.
                Amplify.configure(configuration, applicationContext)
            } catch (error: AmplifyException) {
                // The failure is reported instead of rethrown, so app start-up goes on even when
                // Amplify is not configured.
                CrashReporter.notify(error)
            }
        }
    }

    /**
     * Returns at once with a Deferred that callers await. It completes with an id token, or
     * exceptionally with an AuthException (or a wrapping Throwable) when no usable session exists.
     */
    fun getIdTokenAsync(): Deferred<String> {
        val completableDeferredIdToken = CompletableDeferred<String>()
        // The China path needs both a live client token and a cached auth detail. Having only one
        // of them counts as an expired session.
        if (AppConstant.IS_CHINA_BUILD) {
            val cachedAuthDetail = getCurrentUser().chinaAuthDetail
            if (!authingClient.token.isNullOrEmpty() && cachedAuthDetail != null) {
                // Expiry is judged from the cached detail, not from the client. An expired token
                // goes to the refresh path instead of being returned.
                if (ChinaAuthHelper.isAccessTokenExpired(cachedAuthDetail)) {
                    refreshAuthingToken(completableDeferredIdToken)
                } else{
                    debugLog("Returned id token")
                    // The non-null assertion holds because the check above rejected a null or
                    // empty token.
                    completableDeferredIdToken.complete(authingClient.token!!)
                }
            } else {
                completableDeferredIdToken.completeExceptionally(AuthException.SessionExpiredException())
            }
        } else {
            // Amplify reports through callbacks, so the deferred is completed from whichever
            // thread Amplify calls back on.
            Amplify.Auth.fetchAuthSession({
                // A session that is signed in but not a Cognito session is treated the same as
                // signed out.
                if (it is AWSCognitoAuthSession && it.isSignedIn) {
                    val cognitoAuthSession = it
                    val idToken = cognitoAuthSession.userPoolTokens.value?.idToken
                    debugLog("Returned id token")
                    // A signed-in session with no id token yields a different exception from a
                    // signed-out one, so callers can tell the two cases apart.
                    if (idToken.isNullOrEmpty()) {
                        completableDeferredIdToken.completeExceptionally(AuthException.SessionUnavailableServiceException())
                    } else {
                        completableDeferredIdToken.complete(idToken)
                    }
                } else {
                    completableDeferredIdToken.completeExceptionally(AuthException.SessionExpiredException())
                }
            }, { error ->
                completableDeferredIdToken.completeExceptionally(Throwable(error.message, error))
            })
        }
        return completableDeferredIdToken
    }


    /**
     * The deferred is handed to RefreshAuthingTokenCallback. Only the synchronous failure below is
     * completed here, so any other outcome depends on that callback.
     */
    private fun refreshAuthingToken(completableDeferredIdToken: CompletableDeferred<String>) {
        try {
            authingClient.refreshToken()
                .enqueue(RefreshAuthingTokenCallback(completableDeferredIdToken))
        } catch (exp: Exception) {
            completableDeferredIdToken.completeExceptionally(Throwable())
        }
    }

    /**
     * Reads only local state. A China build checks the restored client token, so it needs init
     * first; other builds check for a current Amplify user.
     */
    fun isUserLoggedIn(): Boolean {
        return if (AppConstant.IS_CHINA_BUILD) {
            !authingClient.token.isNullOrEmpty()
        } else {
            Amplify.Auth.getCurrentUser() != null
        }
    }

    /**
     * On China builds the detail is decoded from the "user_auth_detail" JSON preference. A missing
     * key, an empty string or unparseable JSON all leave the default Detail(null, null).
     */
    fun getCurrentUser(): Detail {
        if (AppConstant.IS_CHINA_BUILD) {
            var detail = Detail(null, null)
            try {
                val json = PrefManager.preferences.getString("user_auth_detail", "")
                // An empty string passed to Gson decodes to null, so the let block is skipped and
                // the default detail is kept.
                PrefManager.obj_gson.fromJson(json ?: "", Detail::class.java)?.let {
                    detail = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return detail
        } else {
            // Cognito builds keep no token here; only the user id is filled in and the second
            // field is always null.
            return Detail(
                Amplify.Auth.getCurrentUser().userId,
                null
            )
        }
    }

    fun loginUser(
        email: String,
        password: String,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        Amplify.Auth.signIn(email.lowercase(Locale.ENGLISH), password,
            {
                // A completed sign-in is reported as a success only after the profile sync
                // finishes.
                if (it.isSignInComplete) {
                    syncProfileData(false) {
                        when (it) {
                            is LiveDataResult.Success -> {
                                observer.postValue(
                                    LiveDataResult.Success(
                                        true,
                                        "Login successfully"
                                    )
                                )
                            }

                            else -> {
                                // If the sync fails, the fresh session is signed out again before
                                // the sync's error is posted, so the user is never left half
                                // logged in.
                                signOut(null)
                                observer.postValue(it)
                            }
                        }
                    }
                } else {
                    // A challenge to set a new password is posted as a Success carrying the
                    // reset-required message. The caller then has to finish the flow with
                    // confirmSignIn.
                    if (it.nextStep.signInStep == AuthSignInStep.CONFIRM_SIGN_IN_WITH_NEW_PASSWORD) {
                        observer.postValue(
                            LiveDataResult.Success(
                                true,
                                App.applicationContext()
                                    .getString(R.string.password_reset_require_exception)
                            )
                        )
                    } else {
                        observer.postValue(
                            LiveDataResult.Error(
                                App.applicationContext()
                                    .getString(R.string.something_went_wrong)
                            )
                        )
                    }
                }
            },
            {
                // Service errors are turned into user-facing text by getCognitoErrorMessage.
                observer.postValue(LiveDataResult.Error(getCognitoErrorMessage(it)))
            }
        )
    }

    fun confirmSignIn(
        newPassword: String,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        // Completes the new-password challenge started by loginUser. After that it follows the
        // same sync, then success or sign-out path as a normal login.
        Amplify.Auth.confirmSignIn(newPassword,
            {
                if (it.isSignInComplete) {
                    syncProfileData(false) {
                        when (it) {
                            is LiveDataResult.Success -> {
                                observer.postValue(
                                    LiveDataResult.Success(
                                        true,
                                        "Login successfully"
                                    )
                                )
                            }

                            else -> {
                                signOut(null)
                                observer.postValue(it)
                            }
                        }
                    }
                } else {
                    observer.postValue(
                        LiveDataResult.Error(
                            App.applicationContext().getString(R.string.something_went_wrong)
                        )
                    )
                }
            },
            {
                observer.postValue(LiveDataResult.Error(getCognitoErrorMessage(it)))
            }
        )
    }

    fun loginUserWithMobile(
        mobile: String,
        code: String,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        // Designated test numbers skip SMS entirely. The typed code is used as a password for
        // username login, which matches how registerUserWithMobile registers those numbers.
        if (ChinaAuthHelper.isChinaBuildTestNumber(mobile)) {
            loginUserByUsername(mobile, code, observer)
            return
        }
        try {
            // The third argument is passed as false. Results are delivered through
            // LoginUserWithMobileCallback.
            val loginByPhoneCodeOptions = LoginByPhoneCodeInput(
                mobile,
                code,
                false
            ).build()

            authingClient.loginByPhoneCode(loginByPhoneCodeOptions)
                .enqueue(LoginUserWithMobileCallback(observer))
        } catch (exp: Exception) {
            observer.postValue(
                LiveDataResult.Error(
                    App.applicationContext().getString(R.string.something_went_wrong)
                )
            )
        }
    }

    /**
     * Private path used only for test numbers. The password argument is the SMS code the user
     * typed.
     */
    private fun loginUserByUsername(
        username: String,
        password: String,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        try {
            val loginByUsernameOptions = LoginByUsernameInput(
                username,
                password,
                null,
                false,
                null,
                null,
                null
            ).build()

            authingClient.loginByUsername(loginByUsernameOptions)
                .enqueue(LoginUserByUsernameCallback(observer))
        } catch (exp: Exception) {
            observer.postValue(
                LiveDataResult.Error(
                    App.applicationContext().getString(R.string.something_went_wrong)
                )
            )
        }
    }

    fun sendSMSCode(
        mobile: String,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {

        // Test numbers get the usual "code sent" success without any SMS request, so the later
        // login with the same number goes through loginUserByUsername.
        if (ChinaAuthHelper.isChinaBuildTestNumber(mobile)) {
            observer.postValue(
                LiveDataResult.Success(
                    true,
                    App.applicationContext().getString(R.string.sent_sms_code_msg)
                )
            )
            return
        }

        try {
            // Only a synchronous exception is caught here; the outcome of the request itself is
            // posted by SendSmsCodeCallback.
            authingClient.sendSmsCode(mobile).enqueue(SendSmsCodeCallback(observer))
        } catch (exp: Exception) {
            observer.postValue(
                LiveDataResult.Error(
                    App.applicationContext().getString(R.string.something_went_wrong)
                )
            )
        }
    }

    /**
     * Signs up through Cognito with three attributes: the display name, the current locale's CMS
     * language code and the opt-in flag as text.
     */
    fun registerUser(
        email: String,
        password: String,
        name: String,
        isEmailSubscribe: Boolean,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        val builder: AuthSignUpOptions.Builder = AuthSignUpOptions.builder()
            .userAttributes(
                listOf(
                    AuthUserAttribute(AuthUserAttributeKey.name(), name),
                    AuthUserAttribute(
                        AuthUserAttributeKey.custom(COGNITO_ATTRIBUTE_LOCALE_KEY),
                        LocaleManager.getCurrentLocale().cmsLanguageCode
                    ),
                    AuthUserAttribute(
                        AuthUserAttributeKey.custom(COGNITO_ATTRIBUTE_IS_EMAIL_SUBSCRIBE),
                        isEmailSubscribe.toString()
                    )
                )
            )

        // Uses the same lowercased email as loginUser, so an account registered here can be found
        // again at login.
        Amplify.Auth.signUp(email.lowercase(Locale.ENGLISH), password, builder.build(),
            {
                // Success is posted only when Amplify reports sign-up as complete; any other state
                // is posted as the generic error.
                if (it.isSignUpComplete) {
                    observer.postValue(LiveDataResult.Success(true))
                } else {
                    observer.postValue(
                        LiveDataResult.Error(
                            App.applicationContext().getString(R.string.something_went_wrong)
                        )
                    )
                }
            },
            {
                observer.postValue(LiveDataResult.Error(getCognitoErrorMessage(it)))
            }
        )
    }

    fun registerUserWithMobile(
        mobile: String,
        name: String,
        code: String,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        // Test numbers are rerouted only on internal builds. Note the argument order: the name
        // comes first and the mobile number becomes the username.
        if (AppConstant.IS_INTERNAL_BUILD && ChinaAuthHelper.isChinaBuildTestNumber(mobile)) {
            registerUserByUsername(name, mobile, code, observer)
            return
        }
        try {
            // Only the display name is put into the profile that goes with the phone registration.
            val profile = RegisterProfileInput().withName(name).build()

            val registerByPhoneCodeOption = RegisterByPhoneCodeInput(
                mobile,
                code,
                null,
                profile,
                null,
                true,
                null,
                null,
                null
            ).build()

            // The request outcome is delivered to RegisterUserWithMobileCallback; this block only
            // handles exceptions thrown while building or enqueuing it.
            authingClient.registerByPhoneCode(registerByPhoneCodeOption)
                .enqueue(RegisterUserWithMobileCallback(observer))
        } catch (exp: Exception) {
            observer.postValue(
                LiveDataResult.Error(
                    App.applicationContext().getString(R.string.something_went_wrong)
                )
            )
        }
    }

    /**
     * Parameter order is name, username, password. The only caller passes the mobile number as the
     * username and the SMS code as the password.
     */
    private fun registerUserByUsername(
        name: String,
        username: String,
        password: String,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        try {
            val profile = RegisterProfileInput().withName(name).build()

            val registerByUsernameOption = RegisterByUsernameInput(
                username,
                password,
                profile,
                null,
                true,
                null,
                null,
                null
            ).build()

            authingClient.registerByUsername(registerByUsernameOption)
                .enqueue(RegisterUserByUsernameCallback(observer))
        } catch (exp: Exception) {
            observer.postValue(
                LiveDataResult.Error(
                    App.applicationContext().getString(R.string.something_went_wrong)
                )
            )
        }
    }

    /**
     * Asks Cognito to send the sign-up confirmation code again for the lowercased email.
     */
    fun resendVerificationEmail(
        email: String,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        Amplify.Auth.resendSignUpCode(email.lowercase(Locale.ENGLISH),
            {
                observer.postValue(
                    LiveDataResult.Success(
                        true,
                        App.applicationContext()
                            .getString(R.string.resent_confirmation_email)
                    )
                )
            },
            {
                observer.postValue(LiveDataResult.Error(getCognitoErrorMessage(it)))
            }
        )
    }

    /**
     * Starts the Cognito password reset for the lowercased email. The code sent to the user is
     * later passed to resetPassword.
     */
    fun sendResetPasswordEmail(
        email: String,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        Amplify.Auth.resetPassword(email.lowercase(Locale.ENGLISH),
            {
                observer.postValue(
                    LiveDataResult.Success(
                        true,
                        App.applicationContext()
                            .getString(R.string.resent_confirmation_code_msg)
                    )
                )
            },
            {
                observer.postValue(LiveDataResult.Error(getCognitoErrorMessage(it)))
            }
        )
    }

    /**
     * Amplify takes the new password first and the code second, which is the reverse of this
     * method's parameter order.
     */
    fun resetPassword(
        confirmationCode: String,
        newPassword: String,
        observer: MutableLiveData<LiveDataResult<Boolean>>
    ) {
        Amplify.Auth.confirmResetPassword(newPassword, confirmationCode,
            {
                observer.postValue(
                    LiveDataResult.Success(
                        true,
                        App.applicationContext()
                            .getString(R.string.password_reset_success)
                    )
                )
            },
            {
                observer.postValue(LiveDataResult.Error(getCognitoErrorMessage(it)))
            }
        )
    }

    /**
     * Returns a new LiveData on every call. When the activity is null nothing is started and
     * nothing is ever posted to it.
     */
    fun socialSignInWithWebUI(
        provider: AuthProvider,
        activity: Activity?
    ): MutableLiveData<LiveDataResult<Boolean>> {
        val observer = MutableLiveData<LiveDataResult<Boolean>>()
        if (activity != null) {
            // The hosted web UI result comes back through the activity.
            // handleWebUISignInResponseIfRequire has to be called from that activity's result
            // handling, or this callback never fires.
            Amplify.Auth.signInWithSocialWebUI(provider, activity,
                result@{
                    if (!it.isSignInComplete) {
                        observer.postValue(
                            LiveDataResult.Error(
                                App.applicationContext()
                                    .getString(R.string.something_went_wrong)
                            )
                        )
                        return@result
                    }
                    // Social sign-in passes true, so the profile sync can treat accounts created
                    // through a social provider differently.
                    syncProfileData(true) {
                        observer.postValue(
                            LiveDataResult.Success(
                                true,
                                "Login successfully"
                            )
                        )
                    }
                },
                {
                    observer.postValue(LiveDataResult.Error(getCognitoErrorMessage(it)))
                }
            )
        }
        return observer
    }

    /**
     * Only the request code that belongs to the Cognito web UI is forwarded; results for other
     * requests are ignored here.
     */
    fun handleWebUISignInResponseIfRequire(requestCode: Int, data: Intent?) {
        // Request code used by the Cognito web UI sign-in activity
        if (requestCode == 49281) {
            Amplify.Auth.handleWebUISignInResponse(data)
        }
    }

    /**
     * @param onComplete on user auth data sync upload
     * */
    internal fun syncProfileData(
        isSocialSignIn: Boolean,
        onComplete: (LiveDataResult<Boolean>) -> Unit
    ) {
        // The sync runs on the Default dispatcher outside any lifecycle scope, so it keeps going
        // even if the screen that started it goes away.
        GlobalScope.launch(Dispatchers.Default) {
            syncProfileDataBlock(isSocialSignIn)
        }.invokeOnCompletion {
            SyncProfileDataCallback(onComplete)(it)
        }
    }

    /**
     * The observer is nullable so that internal rollbacks after a failed sync can sign out without
     * reporting to the UI.
     */
    fun signOut(observer: MutableLiveData<LiveDataResult<Boolean>>?) {
        if (AppConstant.IS_CHINA_BUILD) {
            try {
                // The China sign-out outcome, including any local cleanup, is left to
                // SignOutCallback.
                authingClient.logout().enqueue(SignOutCallback(observer))
            } catch (ex: Exception) {
                observer?.postValue(
                    LiveDataResult.Error(
                        App.applicationContext().getString(R.string.something_went_wrong)
                    )
                )
            }
        } else {
            // On Cognito builds local data is cleared only after Amplify confirms the sign-out. A
            // failed sign-out leaves the caches in place.
            Amplify.Auth.signOut({
                clearCachedData()
                observer?.postValue(LiveDataResult.Success(true))
            }, {
                observer?.postValue(LiveDataResult.Error(getCognitoErrorMessage(it)))
            })
        }
    }

    /**
     * Resets the signed-in user's preferences, in-memory repository caches and BLE connection, so
     * the next account starts from defaults.
     */
    fun clearCachedData() {
        // Stores the value as a JSON string; a serialisation failure leaves the key unchanged
        fun putJson(key: String, value: Any) {
            val editor = PrefManager.preferences.edit()
            try {
                editor.putString(key, PrefManager.obj_gson.toJson(value))
            } catch (e: Exception) {
            }
            editor.commit()
        }

        // Sync and onboarding flags are reset one at a time, each with its own synchronous commit.
        PrefManager.preferences.edit().putBoolean("strava_sync", false).commit()
        PrefManager.preferences.edit().putBoolean("health_app_was_enabled", false).commit()
        PrefManager.preferences.edit().putBoolean("google_fit_sync", false).commit()
        PrefManager.preferences.edit().putBoolean("for_you_into", false).commit()
        // Writing an empty Detail makes getCurrentUser return Detail(null, null) afterwards on
        // China builds.
        putJson("user_auth_detail", Detail(null, null))
        val userDetail = UserDetail()
        putJson("user_detail", userDetail)
        // The same empty UserDetail is written to preferences and to the repository, so the stored
        // and in-memory copies match.
        UserDetailRepo.setUserPreferenceDetail(userDetail)
        putJson("ra_mode_preference", RAModePreference())
        //clear suggested routine data
        RoutineRepo.clearLibraryCache()

        PersonalizationViewModel.resetRecommendation()

        UserDetailRepo.resetUserIdentity()

        // Any connected device is disconnected on sign-out.
        TheraWaveBleManager.getInstance().disconnectDevice()

        GogglesRepo.clearGogglesRoutineCache()

        GogglesRepo.clearSavedRoutines()

        TFRepo.clearTFRoutineCache()

        ShopRepo.clearShopCache()

        PersonalizationRepo.clearCachedData()

        OptInSubscriptionRepo.clearOptInSubscribeCache()
    }

    /**
     * Maps the exception's cause to a message resource. The checks run in order and the first
     * match wins, and anything unmatched falls back to the generic message.
     */
    private fun getCognitoErrorMessage(error: AuthException): String {
        error.printStackTrace()
        if (error.cause is com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException) {
            return App.applicationContext().getString(R.string.user_not_found_exception)
        } else if (error.cause is com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException) {
            return App.applicationContext()
                .getString(R.string.email_or_password_wrong_exception)
        } else if (error.cause is UserNotConfirmedException) {
            return App.applicationContext().getString(R.string.user_not_confirmed_exception)
        } else if (error.cause is com.amazonaws.services.cognitoidentityprovider.model.PasswordResetRequiredException) {
            return App.applicationContext()
                .getString(R.string.password_reset_require_exception)
        } else if (error.cause is UsernameExistsException) {
            return App.applicationContext().getString(R.string.email_exists_exception)
        } else if (error.cause is InvalidPasswordException) {
            return App.applicationContext().getString(R.string.invalid_password_exception)
        } else if (error.cause is TooManyRequestsException) {
            // Both throttling exceptions share the same message.
            return App.applicationContext().getString(R.string.too_many_request)
        } else if (error.cause is LimitExceededException) {
            return App.applicationContext().getString(R.string.too_many_request)
        } else if (error.cause is InvalidParameterException) {
            return App.applicationContext().getString(R.string.invalid_param_exception)
        } else if (error.cause is CodeMismatchException) {
            return App.applicationContext()
                .getString(R.string.error_confirm_password_code_match)

        } else if (error.cause is AmazonClientException) {
            if (TheraBodyUtils.isConnected(App.applicationContext())) {
                return App.applicationContext().getString(R.string.something_went_wrong)
            } else if ((error.cause as AmazonClientException).cause is UnknownHostException) {
                return App.applicationContext().getString(R.string.error_message_network)
            } else if ((error.cause as AmazonClientException).cause?.cause is UnknownHostException) {
                return App.applicationContext().getString(R.string.error_message_network)
            }
        }
        return App.applicationContext().getString(R.string.something_went_wrong)
    }

    /**
     * Maps an Authing error code to a message resource. A null error gives the generic message.
     */
    internal fun getAuthingErrorMessage(error: GraphQLResponse.ErrorInfo?): String {
        error?.let {
            when (it.code) {
                2001 -> {
                    return App.applicationContext().getString(R.string.error_code_note_match)
                }
                2004 -> {
                    return App.applicationContext()
                        .getString(R.string.user_not_found_exception)
                }
                // Codes 2006 and 2028 both map to the wrong-phone message.
                2006 -> {
                    return App.applicationContext().getString(R.string.phone_wrong_exception)
                }
                2020 -> {
                    return App.applicationContext().getString(R.string.not_logged_in)
                }
                2026 -> {
                    return App.applicationContext().getString(R.string.phone_exists_exception)
                }
                2028 -> {
                    return App.applicationContext().getString(R.string.phone_wrong_exception)
                }
                2100 -> {
                    return App.applicationContext().getString(R.string.too_many_request)
                }
                2300 -> {
                    return App.applicationContext()
                        .getString(R.string.verification_code_expired)
                }
                // Both codes ask the user to log in again.
                2206, 2207->{
                    return App.applicationContext().getString(R.string.login_again)
                }
                else -> {
                    // For unlisted codes an offline device always gets the network message,
                    // whatever the server said.
                    if (TheraBodyUtils.isConnected(App.applicationContext()).not()) {
                        return App.applicationContext()
                            .getString(R.string.error_message_network)
                    } else {
                        // Online, the server's own message is shown when it has one; a null
                        // message falls through to the generic text below.
                        if (it.message != null) {
                            return it.message!!
                        }
                    }
                }
            }
        }
        return App.applicationContext().getString(R.string.something_went_wrong)
    }
}
