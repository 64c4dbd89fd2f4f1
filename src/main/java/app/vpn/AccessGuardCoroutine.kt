/*
 * Watches trial or subscription access while the VPN runs and shuts the VPN down once access is
 * lost. After a five-second wait it asks the server once. It then loops hourly for as long as the
 * service's active flag stays set: a failed local hasAccess check stops the VPN and ends the loop,
 * and otherwise the server is asked again. Each shutdown path sends an expiry broadcast limited to
 * this app's package, shows the expired notification and then calls stopVpn.
 */
package app.vpn

import android.content.Intent
import android.util.Log
import com.example.adblocker.licensing.TrialManager
import com.example.adblocker.vpn.AdBlockVpnService
import kotlinx.coroutines.delay

internal class AccessGuardCoroutine(private val service: AdBlockVpnService) {
    suspend fun run() {
        // Short delay before the first server check
        delay(5000)

        if (service.active.get()) {
            val trialManager = TrialManager.getInstance(service.applicationContext)
            // The answer comes through the callback: false stops the VPN, and true leaves it
            // running.
            trialManager.syncTrialWithServer(service.applicationContext) { hasServerAccess ->
                if (!hasServerAccess) {
                    // Active is read again because the reply can arrive after the VPN has already
                    // stopped, which would otherwise repeat the broadcast and notification.
                    if (service.active.get()) {
                        Log.w("AdBlockVpnService", "Server confirmed trial expired. Shutting down VPN.")
                        service.sendBroadcast(
                            Intent("com.example.adblocker.ACTION_TRIAL_EXPIRED").setPackage(service.packageName)
                        )
                        AdBlockVpnService.showTrialExpiredNotification(service)
                        service.stopVpn()
                    }
                }
            }
        }

        while (service.active.get()) {
            delay(3_600_000) // check every hour

            // The service may have stopped during the hour-long wait, so the loop ends without
            // consulting TrialManager.
            if (!service.active.get()) break

            val trialManager = TrialManager.getInstance(service.applicationContext)

            // Local pre-check: if local state already says no access, trust it immediately
            if (!trialManager.hasAccess) {
                Log.w("AdBlockVpnService", "Trial or subscription expired while VPN was running. Shutting down.")
                service.sendBroadcast(
                    Intent("com.example.adblocker.ACTION_TRIAL_EXPIRED").setPackage(service.packageName)
                )
                AdBlockVpnService.showTrialExpiredNotification(service)
                service.stopVpn()
                // Leaves the loop directly instead of depending on stopVpn to clear the active
                // flag before the next check.
                break
            }

            // Server re-check
            trialManager.syncTrialWithServer(service.applicationContext) { hasServerAccess ->
                if (!hasServerAccess) {
                    // Same guard as the first server check, against a reply that arrives after
                    // shutdown.
                    if (service.active.get()) {
                         Log.w("AdBlockVpnService", "Trial or subscription expired while VPN was running. Shutting down.")
                         service.sendBroadcast(
                             Intent("com.example.adblocker.ACTION_TRIAL_EXPIRED").setPackage(service.packageName)
                         )
                         AdBlockVpnService.showTrialExpiredNotification(service)
                         service.stopVpn()
                    }
                }
            }
        }
    }
}
