/*
 * Binds the GraphQL Float scalar to the Kotlin class name kotlin.Float.
 */
package com.miravo.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLFloat {
  companion object {
    val type: CustomScalarType = CustomScalarType("Float", "kotlin.Float")
  }
}
