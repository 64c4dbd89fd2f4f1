/*
 * Shows the settings screen's blocklist size as the view model's rule count flow changes;
 * collectLatest drops any unfinished label update for an older count once a newer count arrives.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.example.adblocker.ui.SettingsFragment
import kotlinx.coroutines.flow.collectLatest

class ObserveBlocklistSizeJob(private val fragment: SettingsFragment, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
	suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val ruleCountFlow = fragment.viewModel.ruleCountFlow
        // The "%,d" pattern groups digits by the default locale, so 12345 shows as "12,345" under
        // comma grouping.
        ruleCountFlow.collectLatest { size ->
            fragment.binding!!.blocklistSizeView.text = "Blocklist size: ${"%,d".format(size)} domains"
        }
    }
}
