package com.garsaza.dsl.extension

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.garsaza.common.model.PermissionResult
import com.garsaza.dsl.model.PermissionRequest

/**
 * Asks for the permissions and reports one PermissionResult to the request's resultCallback:
 * granted when all are granted, ShowRational when the system advises explaining a denied one,
 * PermissionDeniedPermanently when a denied one may no longer be asked for, PermissionDenied
 * otherwise.
 */
fun AppCompatActivity.requestPermissions(vararg permissions: String, block: PermissionRequest.() -> Unit) {
    val request = PermissionRequest().apply(block)
    val requestCode = request.requestCode ?: 0
    var launcher: ActivityResultLauncher<Array<String>>? = null
    launcher = activityResultRegistry.register(
        "com.garsaza.permissions.$requestCode",
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grants ->
        launcher?.unregister()
        val denied = permissions.filter { grants[it] != true }
        val permanentlyDenied = denied.filter { !shouldShowRequestPermissionRationale(it) }
        val result = when {
            denied.isEmpty() -> PermissionResult.PermissionGranted(requestCode)
            permanentlyDenied.size < denied.size -> PermissionResult.ShowRational(requestCode)
            permanentlyDenied.isNotEmpty() -> PermissionResult.PermissionDeniedPermanently(requestCode, permanentlyDenied)
            else -> PermissionResult.PermissionDenied(requestCode, denied)
        }
        request.resultCallback?.invoke(result)
    }
    launcher.launch(arrayOf(*permissions))
}
