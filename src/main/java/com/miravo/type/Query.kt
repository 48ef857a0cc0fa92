/*
 * Holds the schema descriptor for the root GraphQL object type named Query.
 */
package com.miravo.type

import com.apollographql.apollo3.api.ObjectType

class Query {
  companion object {
    val type: ObjectType = ObjectType.Builder("Query").build()
  }
}
