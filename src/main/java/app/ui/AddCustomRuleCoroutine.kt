package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.example.adblocker.data.db.CustomRuleEntity

/**
 * Inserts a lowercased custom rule into the database, then keeps the in-memory repository's rule
 * sets + rule count in sync (whitelist vs blocklist).
 */
internal class AddCustomRuleCoroutine(
	private val domain: String,
	private val type: String,
	private val viewModel: RulesViewModel,
	@Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) = run()

	suspend fun run() {
		// For example, " Ads.Example.COM " becomes "ads.example.com" before it is stored.
		val normalizedDomain = domain.lowercase().trim()
		val rule = CustomRuleEntity(
			domain = normalizedDomain,
			type = type
		)
		viewModel.database.customRuleDao().insert(rule)

		val repository = viewModel.blocklistRepository
		// The type must equal "WHITELIST" exactly; any other value is treated as a block rule.
		if (type == "WHITELIST") {
			repository.whitelistRules.add(normalizedDomain)
		} else {
			repository.blockRules.add(normalizedDomain)
			// The count covers block rules plus blockedDomains. Whitelist additions leave it
			// unchanged.
			repository.ruleCount.value = repository.blockRules.size + repository.blockedDomains.size
		}
	}
}
