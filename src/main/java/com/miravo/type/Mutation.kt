/*
 * Holds the schema descriptor for the root GraphQL object type named Mutation.
 */
package com.miravo.type

import com.apollographql.apollo3.api.ObjectType

class Mutation {
  companion object {
    val type: ObjectType = ObjectType.Builder("Mutation").build()
  }
}
