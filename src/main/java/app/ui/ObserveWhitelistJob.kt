package app.ui

import kotlinx.coroutines.flow.collectLatest

class ObserveWhitelistJob(private val fragment: RulesFragment) {
    suspend fun run() {
        val flow = fragment.viewModel.whitelistRulesFlow
        flow.collectLatest { entries ->
            if (fragment.ruleType == "WHITELIST") {
                fragment.rules = entries
                fragment.refreshRules()
            }
        }
    }
}
