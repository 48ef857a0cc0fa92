/*
 * Describes the shape of the deviceFirmware query as Apollo compiled selections. There is one root
 * field that takes five variables, and its result is split by __typename into either a firmware
 * record or a status-code response. The private lists are built leaf-first and plugged into __root
 * through selections(). Nothing here sends a request: the tree in __root only records which fields
 * the query selects and what types they have.
 */
package com.miravo.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.miravo.type.DeviceFirmwareResponse
import com.miravo.type.GraphQLInt
import com.miravo.type.GraphQLString

/**
 * Only __root is public, so the private lists are reached only through the tree rooted there.
 * Property initializers in an object run top to bottom, so each nested list must be declared above
 * the list that embeds it.
 */
object GetFirmwareDetailsQuerySelections {
  /**
   * These are the fields read when the result's __typename is DeviceFirmware. Only url is marked
   * notNull, so the other four may come back null. releaseNotes is built with list() on a nullable
   * String, which makes it a nullable list of nullable strings.
   */
  private val __onDeviceFirmware = listOf(
    CompiledField.Builder(
      name = "url",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "version",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "deviceType",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "deviceModel",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "releaseNotes",
      type = GraphQLString.type.list()
    ).build()
  )

  /**
   * These are the fields for the GenericResponse branch. statusCode is a required Int and message
   * may be null, the same pair the two save-mutation selections read.
   */
  private val __onGenericResponse = listOf(
    CompiledField.Builder(
      name = "statusCode",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "message",
      type = GraphQLString.type
    ).build()
  )

  /**
   * __typename is selected first and is non-null because the inline fragments are matched against
   * it. DeviceFirmware applies __onDeviceFirmware and GenericResponse applies __onGenericResponse.
   * Any other value appears in neither possibleTypes list, so only __typename is selected.
   */
  private val __deviceFirmware = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "DeviceFirmware",
      possibleTypes = listOf("DeviceFirmware")
    )
    .selections(__onDeviceFirmware)
    .build(),
    CompiledFragment.Builder(
      typeCondition = "GenericResponse",
      possibleTypes = listOf("GenericResponse")
    )
    .selections(__onGenericResponse)
    .build()
  )

  /**
   * Each argument is bound to a CompiledVariable of the same name, so its value comes from the
   * operation's variables when the query runs rather than being fixed here. Renaming a variable
   * means changing the matching name here. The root field has no notNull(), so the whole result
   * may be null.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "deviceFirmware",
      type = DeviceFirmwareResponse.type
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "locale",
        value = CompiledVariable("locale")
      ).build(),
      CompiledArgument.Builder(
        name = "manufacturerCode",
        value = CompiledVariable("manufacturerCode")
      ).build(),
      CompiledArgument.Builder(
        name = "mcuCode",
        value = CompiledVariable("mcuCode")
      ).build(),
      CompiledArgument.Builder(
        name = "model",
        value = CompiledVariable("model")
      ).build(),
      CompiledArgument.Builder(
        name = "modelCode",
        value = CompiledVariable("modelCode")
      ).build()
    ))
    .selections(__deviceFirmware)
    .build()
  )
}
