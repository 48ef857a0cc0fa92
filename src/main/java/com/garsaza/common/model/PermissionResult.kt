/*
 * Four sealed outcomes, each holding the request code, so a when over them can cover every case
 * without an else branch.
 */
package com.garsaza.common.model

/**
 * Outcome of one permission request, handed to PermissionRequest.resultCallback.
 */
sealed class PermissionResult(val requestCode: Int) {
    class PermissionGranted(requestCode: Int) : PermissionResult(requestCode)
    class PermissionDenied(requestCode: Int, val deniedPermissions: List<String>) : PermissionResult(requestCode)
    /**
     * Unlike both denied variants, this carries no permission names.
     */
    class ShowRational(requestCode: Int) : PermissionResult(requestCode)
    class PermissionDeniedPermanently(requestCode: Int, val permanentlyDeniedPermissions: List<String>) : PermissionResult(requestCode)
}
