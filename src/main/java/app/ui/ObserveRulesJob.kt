/*
 * Copies each block rules list from the fragment's view model into the fragment and has it redraw.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.collectLatest

class ObserveRulesJob(private val fragment: RulesFragment, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
	suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val flow = fragment.viewModel.blockRulesFlow
        flow.collectLatest { entries ->
            if (fragment.ruleType == "BLOCK") {
                // Lists emitted while the fragment shows another rule type are dropped, not kept
                // for later.
                fragment.rules = entries
                fragment.refreshRules()
            }
        }
    }
}
