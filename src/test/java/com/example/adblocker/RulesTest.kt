/*
 * Drives the rules screen of MainActivity through its real views and checks each change against
 * the database and BlocklistRepository. rulesScreen marks onboarding as seen, opens the activity
 * and switches the bottom navigation to the rules tab. rows lays the list out so every row has a
 * view holder, then reads back each row's domain and status label. addRule goes through the add
 * dialog as a user would. Every check after a change waits with waitUntil, because the list
 * follows the stored rules asynchronously.
 */
package com.example.adblocker

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.blocklist.BlocklistRepository
import app.ui.RuleSwipeCallback
import app.ui.RulesFragment
import com.example.adblocker.data.db.AppDatabase
import com.example.adblocker.data.db.CustomRuleEntity
import com.example.adblocker.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RulesTest : AppTest() {

    /**
     * Setting the onboarding flag first keeps MainActivity from opening onboarding over the
     * screen. It uses commit, not apply, so the value is written before the activity reads it.
     */
    private fun rulesScreen(): RulesFragment {
        prefs.edit().putBoolean("has_seen_onboarding_v1_3_3", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.bottomNav.selectedItemId = R.id.nav_rules
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is RulesFragment }
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as RulesFragment
    }

    /**
     * The list is measured and laid out by hand, 480 px wide and 4000 px tall, so that every row
     * is bound. A row with no view holder would make the !! below throw. Each row yields a pair of
     * its domain text and its status text.
     */
    private fun rows(list: RecyclerView): List<Pair<String, String>> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 480, 4000)
        return (0 until (list.adapter?.itemCount ?: 0)).map { i ->
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            row.findViewById<TextView>(R.id.tv_rule_domain).text.toString() to row.findViewById<TextView>(R.id.tv_rule_type).text.toString()
        }
    }

    /**
     * Takes the newest dialog as the one the add button opened. The radio choice selects the rule
     * type, and the positive button submits the rule.
     */
    private fun addRule(fragment: RulesFragment, text: String, whitelist: Boolean) {
        fragment.binding.fab.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_rule_input)!!.setText(text)
        dialog.findViewById<RadioButton>(if (whitelist) R.id.rb_whitelist else R.id.rb_blacklist)!!.isChecked = true
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun listsBlockAndWhitelistRulesByTab() {
        val dao = AppDatabase.getInstance(app).customRuleDao()
        // Rows go straight into the database, with zeta inserted before alpha. The expected order
        // in the first tab therefore shows that the list is sorted by domain, not by insertion
        // order.
        runBlocking {
            dao.insert(CustomRuleEntity(domain = "zeta.example.com", type = "BLOCK"))
            dao.insert(CustomRuleEntity(domain = "alpha.example.com", type = "BLOCK"))
            dao.insert(CustomRuleEntity(domain = "good.example.com", type = "WHITELIST"))
        }
        val fragment = rulesScreen()
        val list = fragment.binding.recyclerView
        // The first tab lists only BLOCK rules, so two of the three rows appear.
        waitUntil { list.adapter?.itemCount == 2 }
        assertEquals(listOf("alpha.example.com" to "Blocked", "zeta.example.com" to "Blocked"), rows(list))
        // The second tab switches the list to the single WHITELIST rule.
        fragment.binding.tabLayout.getTabAt(1)!!.select()
        waitUntil { list.adapter?.itemCount == 1 }
        assertEquals(listOf("good.example.com" to "Whitelisted"), rows(list))
        val status = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_rule_type)
        // The whitelisted status is drawn in a fixed colour, compared here as its packed int.
        assertEquals(-16711800, status.currentTextColor)
    }

    @Test
    fun addDialogStoresNormalisedRulesAndSwipeDeletesThem() {
        val fragment = rulesScreen()
        val repository = BlocklistRepository.getInstance(app)
        // Waits for the repository to finish loading so that before holds the settled rule count.
        // It also waits for the empty view, since no custom rules exist yet.
        waitUntil { !repository.isLoading.value }
        waitUntil { fragment.binding.emptyView.visibility == View.VISIBLE }
        val before = repository.ruleCount.value

        // localhost is expected to be refused. Only the second rule produces a row, trimmed and
        // lowercased.
        addRule(fragment, "localhost", whitelist = false)
        addRule(fragment, " Ads.Example.COM ", whitelist = false)
        val list = fragment.binding.recyclerView
        waitUntil { list.adapter?.itemCount == 1 }
        assertEquals(listOf("ads.example.com" to "Blocked"), rows(list))
        assertEquals(View.GONE, fragment.binding.emptyView.visibility)
        assertTrue("ads.example.com" in repository.blockRules)
        // A block rule adds exactly one to the repository's rule count.
        assertEquals(before + 1, repository.ruleCount.value)

        // Calls the swipe callback directly with a left swipe instead of animating a gesture. The
        // callback deletes the rule at that row.
        RuleSwipeCallback(fragment).onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        waitUntil { list.adapter?.itemCount == 0 }
        assertFalse("ads.example.com" in repository.blockRules)
        assertEquals(before, repository.ruleCount.value)
        assertEquals(View.VISIBLE, fragment.binding.emptyView.visibility)

        // Whitelist rules are added from the second tab. Unlike block rules, they leave the rule
        // count unchanged.
        fragment.binding.tabLayout.getTabAt(1)!!.select()
        addRule(fragment, "Trusted.Example.org", whitelist = true)
        waitUntil { list.adapter?.itemCount == 1 }
        assertTrue("trusted.example.org" in repository.whitelistRules)
        assertEquals(before, repository.ruleCount.value)
    }
}
