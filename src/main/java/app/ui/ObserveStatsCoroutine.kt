/*
 * Turns each non-null stats emission into the three counter texts and a blocked-percentage bar. A
 * null emission is skipped, so the cards keep the last values painted.
 */
package app.ui

import com.example.adblocker.ui.MainActivity
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects viewModel.statsFlow and repaints the stats cards
 * (ads blocked / queries / blocked / progress).
 */
internal class ObserveStatsCoroutine(private val activity: MainActivity) {
	suspend fun observe() {
		activity.viewModel.statsFlow.collectLatest { stats ->
			if (stats == null) return@collectLatest

			activity.binding.adsBlockedText.text =
				"Ads Blocked: ${activity.formatNumber(stats.totalBlocked)}"
			activity.binding.queriesTodayText.text =
				"Queries Today: ${activity.formatNumber(stats.todayQueries)}"
			activity.binding.blockedTodayText.text =
				"Blocked Today: ${activity.formatNumber(stats.todayBlocked)}"

			// Percent is blocked over queries, truncated toward zero: 7 blocked of 30 queries
			// gives 23. Zero queries is pinned to 0 rather than computed.
			val percent = if (stats.todayQueries > 0) {
				((stats.todayBlocked.toFloat() / stats.todayQueries) * 100).toInt()
			} else {
				0
			}
			activity.binding.progressBar.progress = percent
			activity.binding.percentText.text = "$percent% blocked"
		}
	}
}
