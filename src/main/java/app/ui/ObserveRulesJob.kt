package app.ui

import kotlinx.coroutines.flow.collectLatest

class ObserveRulesJob(private val fragment: RulesFragment) {
    suspend fun run() {
        val flow = fragment.viewModel.blockRulesFlow
        flow.collectLatest { entries ->
            if (fragment.ruleType == "BLOCK") {
                fragment.rules = entries
                fragment.refreshRules()
            }
        }
    }
}
