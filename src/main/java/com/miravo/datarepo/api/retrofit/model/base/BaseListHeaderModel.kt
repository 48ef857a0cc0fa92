package com.miravo.datarepo.api.retrofit.model.base

/**
 * A common list header base class for all list headers
 */
open class BaseListHeaderModel {
    /**
     * Null until set, so readers must handle a missing title.
     */
    var headerTitle: String? = null
}
