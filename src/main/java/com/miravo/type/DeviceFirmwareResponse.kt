/*
 * Describes a GraphQL union whose value is either a DeviceFirmware or a GenericResponse.
 */
package com.miravo.type

import com.apollographql.apollo3.api.UnionType

class DeviceFirmwareResponse {
  companion object {
    val type: UnionType = UnionType("DeviceFirmwareResponse", DeviceFirmware.type,
    GenericResponse.type)
  }
}
