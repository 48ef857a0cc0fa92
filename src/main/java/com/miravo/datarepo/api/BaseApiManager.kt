/*
 * Shared base for network clients. It holds the API key and ID token that go into request headers,
 * builds OkHttp clients with fixed timeouts, and turns HTTP status codes and thrown exceptions
 * into ApiResponse.Error values that carry string resource ids. A subclass calls setApiKeyAndToken
 * before a request so headerList shows the current credentials, then maps failures through
 * parseErrorCode or parseErrorException. Some errors also post a global error code to
 * HomeActivity.globalErrorObservable besides returning an error.
 */
package com.miravo.datarepo.api

import com.amplifyframework.auth.AuthException
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.GlobalErrorCodes
import com.miravo.manager.auth.AuthManager
import com.miravo.ui.HomeActivity
import com.miravo.utils.TheraBodyUtils
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

abstract class BaseApiManager {

    /**
     * Changed only when setApiKeyAndToken is asked to pass the token; otherwise the earlier value
     * stays and still goes into the Authorization header.
     */
    protected var idToken: String = ""
    protected var xApiKey: String = ""

    protected val WS_HEADER_AUTHORIZATION_BEARER = "Bearer"
    protected val CONNECT_TIMEOUT: Long = 20000
    protected val WRITE_TIMEOUT: Long = 10000
    protected val READ_TIMEOUT: Long = 30000

    /**
     * Suspends until AuthManager's ID token deferred completes; the key is always replaced, even
     * by an empty string.
     */
    protected suspend fun setApiKeyAndToken(passTokenInHeader: Boolean, apiKey: String) {
        xApiKey = apiKey
        if (passTokenInHeader)
            idToken = AuthManager.getIdTokenAsync().await()
    }

    protected fun getOkHttpBuilder(setHeaderInterceptor: Boolean = true): OkHttpClient.Builder {

        // Timeouts and both interceptors come from RetrofitManager, not from this class's own
        // constants or members.
        val builder = OkHttpClient.Builder().connectTimeout(RetrofitManager.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(RetrofitManager.READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(RetrofitManager.WRITE_TIMEOUT, TimeUnit.MILLISECONDS)

        // ApolloManager passes false here because it attaches headers to each call itself.
        if(setHeaderInterceptor) {
            builder.addInterceptor(RetrofitManager.addHeaderInterceptor())
        }

        builder.addInterceptor(RetrofitManager.loggingInterceptor)

        return builder
    }

    protected val loggingInterceptor: Interceptor
        get() {
            // A new interceptor is built on each read; with Level.NONE it logs nothing.
            return HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }
        }
    protected fun addHeaderInterceptor() = Interceptor { chain ->
        val request = chain.request()
        // Copy the request into a builder to add the headers
        val requestBuilder = request.newBuilder()
        // addHeader appends, so a header already on the request is kept and a second value is
        // added beside it.
        for (header in headerList) {
            requestBuilder.addHeader(header.name,header.value)
        }
        chain.proceed(requestBuilder.method(request.method, request.body).build())
    }

    /**
     * Rebuilt on each read, so it uses whatever idToken and xApiKey hold at that moment; an empty
     * token still gives "Bearer " with a trailing space.
     */
    val headerList: List<HttpHeader> get() {

        return listOf(
            HttpHeader( "Authorization", "$WS_HEADER_AUTHORIZATION_BEARER $idToken"),
         HttpHeader(   "X-API-KEY" ,xApiKey),
          HttpHeader(  "app-version",  "10.0.1"),
         HttpHeader(   "OS", "Android")

        )
    }
    protected fun <T> parseErrorCode(errorCode: Int): ApiResponse.Error<T> {
        // Any other code, such as 500, returns the unexpected-internal-error message with
        // errorCode = 500 kept for the caller.
        return when(errorCode) {
            // For status 461 the returned Error carries 0 instead of a string resource, and the
            // deleted-user code goes to the global observer.
            461 -> {
                HomeActivity.globalErrorObservable.postValue(LiveDataResult.Error("", 0, GlobalErrorCodes.USER_DELETED))
                ApiResponse.Error(0)
            }
            401 -> {
                // On China builds a 401 goes to the global session-expired handler; on other
                // builds it only returns the unauthorized message.
                if (AppConstant.IS_CHINA_BUILD) {
                    HomeActivity.globalErrorObservable.postValue(LiveDataResult.Error("", 0, GlobalErrorCodes.CN_USER_SESSION_EXPIRED))
                    ApiResponse.Error(0)

                } else
                    ApiResponse.Error(R.string.alert_api_error_unauthorized)
            }
            else ->
                ApiResponse.Error(R.string.alert_api_error_unexpected_internal_error, errorCode = errorCode)
        }
    }

    protected fun <T> parseErrorException( error: Throwable): ApiResponse.Error<T>{

        return when(error) {
            is ConnectException, is UnknownHostException, is ApolloNetworkException -> {
                 // Connection failures are split by a live connectivity check: offline gives the
                 // network message, and online (for example a refused connection) gives the
                 // generic one.
                 if (TheraBodyUtils.isConnected(App.applicationContext()).not())  {   // For no network connection.
                    ApiResponse.Error(R.string.error_message_network)
                } else {
                    ApiResponse.Error(R.string.something_went_wrong)
                }
            }

            is AuthException.SessionExpiredException -> {
                // Only this expired-session case notifies the global observer;
                // SessionUnavailableServiceException returns a message without posting.
                HomeActivity.globalErrorObservable.postValue(LiveDataResult.Error("", 0, GlobalErrorCodes.USER_SESSION_EXPIRED))
                ApiResponse.Error(R.string.login_again)
            }
            is AuthException.SessionUnavailableServiceException -> {
                ApiResponse.Error(R.string.cn_login_again)
            }

            else ->
                ApiResponse.Error(R.string.something_went_wrong)
        }
    }

}
