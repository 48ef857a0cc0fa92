/*
 * Holds an optional request code and a callback for a permission result.
 */
package com.garsaza.dsl.model

import com.garsaza.common.model.PermissionResult

class PermissionRequest(
    var requestCode: Int? = null,
    var resultCallback: ((result : PermissionResult) -> Unit)? = null
)
