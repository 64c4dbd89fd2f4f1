/*
 * Starts AdBlockVpnService with the START_VPN action once the device finishes booting, but only
 * when start_on_boot is true in the adblock_prefs preferences; any other broadcast action is
 * ignored.
 */
package com.example.adblocker.receiver;

import androidx.core.content.ContextCompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.example.adblocker.vpn.AdBlockVpnService;

public final class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            Log.i("BootReceiver", "Boot completed received");
            SharedPreferences sharedPreferences = context.getSharedPreferences("adblock_prefs", 0);
            // The default of false means a missing key leaves the service stopped after boot.
            if (sharedPreferences.getBoolean("start_on_boot", false)) {
                Log.i("BootReceiver", "Starting VPN service on boot");
                Intent serviceIntent = new Intent(context, AdBlockVpnService.class);
                serviceIntent.setAction("com.example.adblocker.START_VPN");
                try {
                    // From API 26, background apps may not start services directly, so the
                    // foreground path is used, and the service must then call startForeground
                    // promptly.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ContextCompat.startForegroundService(context, serviceIntent);
                    } else {
                        context.startService(serviceIntent);
                    }
                } catch (Exception e) {
                    Log.e("BootReceiver", "Failed to start VPN service on boot", e);
                }
            }
        }
    }
}
