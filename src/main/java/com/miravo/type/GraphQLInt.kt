/*
 * Binds the GraphQL Int scalar to the Kotlin class name kotlin.Int.
 */
package com.miravo.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLInt {
  companion object {
    val type: CustomScalarType = CustomScalarType("Int", "kotlin.Int")
  }
}
