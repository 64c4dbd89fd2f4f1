package app.ui

import com.example.adblocker.ui.MainActivity
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects viewModel.topBlockedFlow and shows the top 5 blocked domains.
 */
internal class ObserveTopBlockedCoroutine(private val activity: MainActivity) {
	suspend fun observe() {
		// Each emission replaces the adapter with one holding at most the first five domains.
		activity.viewModel.topBlockedFlow.collectLatest { domains ->
			activity.binding.domainsList.adapter = BlockedDomainAdapter(
				domains.take(5)
			)
		}
	}
}
