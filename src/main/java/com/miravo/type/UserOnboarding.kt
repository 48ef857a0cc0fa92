/*
 * Declares the GraphQL object type named UserOnboarding for Apollo.
 */
package com.miravo.type

import com.apollographql.apollo3.api.ObjectType

class UserOnboarding {
    companion object {
        val type: ObjectType = ObjectType.Builder("UserOnboarding").build()
    }
}
