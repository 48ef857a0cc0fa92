/*
 * Singleton that owns one Apollo GraphQL client and runs calls on it, returning an ApiResponse
 * success or error instead of throwing. initApolloClient must run before getApolloClient or
 * executeRequest, because apolloClient is lateinit and reading it earlier throws. Each request
 * refreshes credentials through BaseApiManager, attaches headerList to the call, and maps failures
 * with the base class's parsers.
 */
package com.miravo.datarepo.api.apollo

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.exception.ApolloHttpException
import com.apollographql.apollo3.network.okHttpClient
import com.miravo.R
import com.miravo.datarepo.api.BaseApiManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.manager.CrashReporter
import com.miravo.utils.debugLog
import kotlin.coroutines.cancellation.CancellationException

object ApolloManager : BaseApiManager() {

    lateinit var apolloClient: ApolloClient
    private set
    @JvmName("apolloClientOf")
    fun getApolloClient() = apolloClient

    fun initApolloClient() {
        apolloClient =  getApolloClientBuilder()
    }

    private fun getApolloClientBuilder(): ApolloClient {

        return ApolloClient.Builder()
            .serverUrl(System.getProperty("miravo.graphql.url", "https://api.service.example/graphql"))
            .okHttpClient(getOkHttpBuilder(false).build())
            .build()
    }

    suspend fun <T : Operation.Data> executeRequest(
        call: ApolloCall<T>,
        passTokenInHeader: Boolean = true,
        apiKey: String = ""
    ): ApiResponse<T> {
        return try {

            setApiKeyAndToken(passTokenInHeader, apiKey)
            call.httpHeaders = headerList
            val response: ApolloResponse<T> = call.execute()

            // A response with GraphQL errors counts as a failure even if some data came back; only
            // the first error's message is reported.
            if (response.hasErrors() || response.data == null) {
                response.errors?.firstOrNull()?.message?.let {
                    CrashReporter.notifyMessage("GraphQL error $it")
                }
                return ApiResponse.Error(R.string.alert_api_error_unknown_error)
            } else {
                "avt graphql api success".debugLog()

                return ApiResponse.Success(response.data!!)
            }

        } catch (e: Throwable) {
            // Rethrowing cancellation lets the coroutine cancel normally instead of turning it
            // into an error response.
            if (e is CancellationException) throw e

            if(e is ApolloHttpException) {
                parseErrorCode(e.statusCode)
            } else
                parseErrorException(e)
        }
    }


}
