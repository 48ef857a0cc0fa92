/*
 * Declares the GraphQL object type named UserAction for Apollo.
 */
package com.miravo.type

import com.apollographql.apollo3.api.ObjectType

class UserAction {
    companion object {
        val type: ObjectType = ObjectType.Builder("UserAction").build()
    }
}
