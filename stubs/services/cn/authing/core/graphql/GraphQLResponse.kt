// Stand-in for the Authing SDK's GraphQL response error info (code and message).
package cn.authing.core.graphql

class GraphQLResponse {
    class ErrorInfo(var code: Int, var message: String? = null)
}
