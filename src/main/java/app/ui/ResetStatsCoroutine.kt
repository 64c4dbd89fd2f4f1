package app.ui

/**
 * Resets all stats via viewModel.statsRepository.resetAll().
 */
internal class ResetStatsCoroutine(private val viewModel: MainViewModel) {
	suspend fun run() {
		// This adds no context switch; it runs wherever the caller's coroutine runs.
		viewModel.statsRepository.resetAll()
	}
}
