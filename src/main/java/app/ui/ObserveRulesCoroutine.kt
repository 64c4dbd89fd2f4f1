package app.ui

import com.example.adblocker.ui.MainActivity
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects viewModel.topBlockedFlow and shows the top 5 blocked domains.
 */
internal class ObserveRulesCoroutine(private val activity: MainActivity) {
	suspend fun observe() {
		// Each emission replaces the adapter with one holding at most the first five rules.
		activity.viewModel.topBlockedFlow.collectLatest { rules ->
			activity.binding.domainsList.adapter = BlockedDomainAdapter(
				rules.take(5)
			)
		}
	}
}
