/*
 * Holds the schema descriptor for the GraphQL object type named AttachmentPreference.
 */
package com.miravo.type

import com.apollographql.apollo3.api.ObjectType

class AttachmentPreference {
  companion object {
    val type: ObjectType = ObjectType.Builder("AttachmentPreference").build()
  }
}
