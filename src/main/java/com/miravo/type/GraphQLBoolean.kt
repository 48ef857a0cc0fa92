/*
 * Binds the GraphQL Boolean scalar to the Kotlin class name kotlin.Boolean.
 */
package com.miravo.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLBoolean {
  companion object {
    val type: CustomScalarType = CustomScalarType("Boolean", "kotlin.Boolean")
  }
}
