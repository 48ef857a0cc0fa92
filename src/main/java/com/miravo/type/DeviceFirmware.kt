/*
 * Holds the schema descriptor for the GraphQL object type named DeviceFirmware.
 */
package com.miravo.type

import com.apollographql.apollo3.api.ObjectType

class DeviceFirmware {
  companion object {
    val type: ObjectType = ObjectType.Builder("DeviceFirmware").build()
  }
}
