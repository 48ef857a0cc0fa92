// Stand-in for the Authing SDK's HTTP call and callback: enqueue runs the request and reports it.
package cn.authing.core.http

import cn.authing.core.graphql.GraphQLResponse

interface Callback<T> {
    fun onSuccess(result: T)
    fun onFailure(error: GraphQLResponse.ErrorInfo?)
}

class AuthingError(val info: GraphQLResponse.ErrorInfo) : Exception(info.message)

class HttpCall<T>(private val request: () -> T) {
    fun enqueue(callback: Callback<T>) {
        val result = try {
            request()
        } catch (e: AuthingError) {
            callback.onFailure(e.info)
            return
        }
        callback.onSuccess(result)
    }
}
