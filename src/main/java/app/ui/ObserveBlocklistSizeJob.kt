package app.ui

import com.example.adblocker.ui.SettingsFragment
import kotlinx.coroutines.flow.collectLatest

class ObserveBlocklistSizeJob(private val fragment: SettingsFragment) {
    suspend fun run() {
        val settingsFlow = fragment.viewModel.settingsFlow
        // Adds grouping separators, e.g. 12345 shows as "12,345" in English locales.
        settingsFlow.collectLatest { size ->
            fragment.binding!!.blocklistSizeView.text = "Blocklist size: ${"%,d".format(size)} domains"
        }
    }
}
