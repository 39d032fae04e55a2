@file:JvmName("PermissionUtils")

package com.telvinor.android.common.tools

import android.app.Activity
import android.os.Build
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment

/**
 * Always false, so showPermissionsDialog starts out true.
 */
private val testing: Boolean by lazy {
    false
}

/**
 * Caution! Changing this introduces implicit dependencies between tests due to it being
 * static. The order in running the tests is important.
 */
@VisibleForTesting
var showPermissionsDialog = !testing

fun Activity.requestRuntimePermissions(permissions: Array<String>, requestCode: Int) {
    // When disabled, no request is made and onRequestPermissionsResult is never called.
    if (!showPermissionsDialog) {
        return
    }
    // Below API 23, runtime requests do not exist; permissions are granted at install.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return
    }
    
    requestPermissions(permissions, requestCode)
}

fun Fragment.requestRuntimePermissions(permissions: Array<String>, requestCode: Int) {
    if (!showPermissionsDialog) {
        return
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return
    }
    
    requestPermissions(permissions, requestCode)
}
