/*
 * Holds the schema descriptor for the GraphQL object type named GenericResponse.
 */
package com.miravo.type

import com.apollographql.apollo3.api.ObjectType

class GenericResponse {
  companion object {
    val type: ObjectType = ObjectType.Builder("GenericResponse").build()
  }
}
