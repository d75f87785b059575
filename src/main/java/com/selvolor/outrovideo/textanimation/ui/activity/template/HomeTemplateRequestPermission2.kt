/*
 * Suspends on a TedPermission request for the given permissions and invokes the block only if the
 * result is granted.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import com.gun0912.tedpermission.rx2.TedPermission
import com.selvolor.outrovideo.textanimation.R
import kotlinx.coroutines.rx2.await

internal suspend inline fun requestPermissionReadWriteInlined2(vararg permission: String, crossinline block: () -> Unit) {
    val results = TedPermission.create()
        .setDeniedMessage(R.string.reject_permission)
        .setPermissions(*permission)
        .request()
        .await()

    // Otherwise the caller gets no signal besides the denied message.
    if (results.isGranted) {
        block()
    }
}
