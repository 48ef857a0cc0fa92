/*
 * Holds the selection set of the saveDeviceOnboarding mutation, which passes the operation
 * variable input and selects a required statusCode and an optional message from a GenericResponse.
 * The field list is the same as in the saveNPS selections. The root field itself is nullable, so a
 * null result carries no status code at all.
 */
package com.miravo.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.miravo.type.GenericResponse
import com.miravo.type.GraphQLInt
import com.miravo.type.GraphQLString

object SaveOnBoardingResponseMutationSelections {
  private val __saveDeviceOnboarding = listOf(
    CompiledField.Builder(
      name = "statusCode",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "message",
      type = GraphQLString.type
    ).build()
  )

  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "saveDeviceOnboarding",
      type = GenericResponse.type
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "input",
        value = CompiledVariable("input")
      ).build()
    ))
    .selections(__saveDeviceOnboarding)
    .build()
  )
}
