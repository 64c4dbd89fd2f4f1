/*
 * Wraps a ForceUpdateActivity as a no-argument function that opens its install-permission
 * settings.
 */
package com.example.adblocker.ui

/** Opens unknown-app install settings. */
class InstallPermissionCallback(private val activity: ForceUpdateActivity) : () -> Unit {
    override fun invoke() {
        activity.openInstallPermissionSettings()
    }

}
