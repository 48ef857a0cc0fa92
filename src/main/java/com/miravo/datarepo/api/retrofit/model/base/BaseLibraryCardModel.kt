package com.miravo.datarepo.api.retrofit.model.base

/**
* A common base class for all card models in the sections in library
* Has all the attributes common to the library row cards
*/

open class BaseLibraryCardModel {
    /**
     * Not annotated, so Gson binds it by field name; defaults to false.
     */
    var isRoutinePlayed: Boolean = false
}
