/*
 * Binds the GraphQL JSON scalar to kotlin.Any, so its values stay untyped.
 */
package com.miravo.type

import com.apollographql.apollo3.api.CustomScalarType

class JSON {
  companion object {
    val type: CustomScalarType = CustomScalarType("JSON", "kotlin.Any")
  }
}
