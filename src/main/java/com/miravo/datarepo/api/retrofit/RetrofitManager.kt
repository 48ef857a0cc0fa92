/*
 * Builds one Retrofit instance with a Gson converter and a coroutine call adapter, exposes the
 * ApiService proxy created from it, and turns executed Calls into ApiResponse values.
 * initBaseRetrofit must run before the service is first used, because the lazy proxy reads
 * baseRetrofit at that moment. executeRequest first applies header settings, then runs the call.
 * It keeps a 2xx response with a body as Success and sends every other outcome to the error
 * helpers.
 */
package com.miravo.datarepo.api.retrofit

import com.miravo.R
import com.miravo.datarepo.api.BaseApiManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager : BaseApiManager() {
    private lateinit var baseRetrofit: Retrofit


    fun initBaseRetrofit() {
        baseRetrofit = getRetrofitBuilder()
    }

    private fun getRetrofitBuilder(): Retrofit {
        return Retrofit.Builder()
            .client(getOkHttpBuilder().build())
            .baseUrl(System.getProperty("miravo.api.baseUrl", "https://api.example/"))
            .addConverterFactory(
                GsonConverterFactory.create()
            )
            .addCallAdapterFactory(
                CoroutineCallAdapterFactory()
            )
            .build()

    }

    private fun <T> getService(service: Class<T>) = baseRetrofit.create(service)

    /**
     * Created once, on first access, from whatever baseRetrofit holds then. Later initBaseRetrofit
     * calls do not replace it.
     */
    val retrofitService: ApiService by lazy {
        getService(ApiService::class.java)
    }
    /**
     * The property getter already compiles to getRetrofitService, so this function needs another
     * JVM name to avoid a signature clash.
     */
    @JvmName("retrofitServiceOf")
    fun getRetrofitService() = retrofitService

    /**
     * Method to retrofit execute network request and parse response.
     * @param passTokenInHeader pass app token in request
     * @param apiKey pass custom api key
     * @param call network request
     * @return  [ApiResponse] of parsed response
     * */
    suspend fun <T> executeRequest(
        call: Call<T>,
        passTokenInHeader: Boolean = true,
        apiKey: String = "",
    ): ApiResponse<T> {


        try {
            // A failure while setting the header values returns an error before the call is
            // executed.
            setApiKeyAndToken(passTokenInHeader, apiKey)
        } catch (e: Throwable) {
            return parseErrorException(e)
        }
        return try {
            // execute blocks, so this suspend function holds its calling thread until the response
            // arrives.
            val response = call.execute()

            when (response.code()) {
                in 200 until 300 -> {
                    val body = response.body()
                    // A 2xx reply with a null body, such as 204, still ends as an error.
                    if (response.isSuccessful && body != null) {
                        ApiResponse.Success(body)
                    } else {
                        getErrorMsgFromErrorBlock(response, R.string.alert_api_error_unknown_error)
                    }
                }
                else -> parseErrorCode(response.code())
            }

        } catch (e: Throwable) {
            parseErrorException(e)
        }


    }

    private fun <T> getErrorMsgFromErrorBlock(
        response: Response<T?>,
        errorRes: Int = R.string.something_went_wrong,
    ): ApiResponse.Error<T> {
        return try {
            // a missing error body ends in the catch branch below
            val message = response.errorBody()?.string()!!
            var msg = ""
            if (message.isNotEmpty()) {
                // A body that is not JSON makes JSONObject throw, which ends in the catch with an
                // empty message and no response code.
                val jsonObject = JSONObject(message)
                msg = jsonObject.optString("message")
            }
            ApiResponse.Error(errorRes, message = msg, responseCode = response.code())

        } catch (e: Exception) {
            ApiResponse.Error(errorRes, message = "")
        }
    }
}
