/*
 * Wraps the stats reset as a suspend lambda on a CoroutineScope. invoke ignores the scope, and the
 * continuation argument is never kept.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Resets all stats via viewModel.statsRepository.resetAllStats().
 */
internal class ResetStatsCoroutine(private val viewModel: RulesViewModel, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
	suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) = run()

	suspend fun run() {
		viewModel.statsRepository.resetAllStats()
	}
}
