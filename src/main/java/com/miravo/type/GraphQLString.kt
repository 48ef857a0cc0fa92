/*
 * Binds the GraphQL String scalar to the Kotlin class name kotlin.String.
 */
package com.miravo.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLString {
  companion object {
    val type: CustomScalarType = CustomScalarType("String", "kotlin.String")
  }
}
