/*
 * Records the selection set of the saveNPS mutation: a single nullable GenericResponse field that
 * receives the operation variable input and returns a required statusCode and an optional message.
 * __saveNPS is declared above __root because object properties initialize top to bottom, and
 * __root embeds it.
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

object SaveNPSResponseMutationSelections {
  private val __saveNPS = listOf(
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
      name = "saveNPS",
      type = GenericResponse.type
    )
    .arguments(listOf(
      CompiledArgument.Builder(
        name = "input",
        value = CompiledVariable("input")
      ).build()
    ))
    .selections(__saveNPS)
    .build()
  )
}
