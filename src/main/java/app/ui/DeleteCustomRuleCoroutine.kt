package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.example.adblocker.data.db.CustomRuleEntity

/**
 * Deletes a CustomRuleEntity from the database and removes its domain from the matching in-memory
 * rule set (whitelist vs blocklist), keeping the repository's rule count in sync.
 */
internal class DeleteCustomRuleCoroutine(
	private val viewModel: RulesViewModel,
	private val rule: CustomRuleEntity,
	@Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) = run()

	suspend fun run() {
		// The database row is deleted before the in-memory sets change.
		viewModel.database.customRuleDao().delete(rule)

		val repository = viewModel.blocklistRepository
		val domain = rule.domain
		if (rule.type == "WHITELIST") {
			repository.whitelistRules.remove(domain.lowercase())
		} else {
			repository.blockRules.remove(domain.lowercase())
			// The count is recomputed after removal. Whitelist deletions never change it.
			repository.ruleCount.value = repository.blockRules.size + repository.blockedDomains.size
		}
	}
}
