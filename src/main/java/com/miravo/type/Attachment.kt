/*
 * Holds the schema descriptor for the GraphQL object type named Attachment.
 */
package com.miravo.type

import com.apollographql.apollo3.api.ObjectType

class Attachment {
  companion object {
    val type: ObjectType = ObjectType.Builder("Attachment").build()
  }
}
