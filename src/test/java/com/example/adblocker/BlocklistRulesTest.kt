/*
 * Checks BlocklistRepository's domain decisions on a real instance once its first load ends.
 * Matching ignores case and a trailing dot and covers subdomains of a listed name, but not names
 * that merely contain it. Whitelist entries beat custom and built-in rules alike. The second test
 * fetches a served hosts file and expects only well-formed lowercase domains back.
 */
package com.example.adblocker

import app.blocklist.BlocklistRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.HostsServer

@RunWith(RobolectricTestRunner::class)
class BlocklistRulesTest : AppTest() {

    @Test
    fun whitelistAndAllowListWinOverEveryBlockSourceAndParentsMatch() {
        val repository = BlocklistRepository.getInstance(app)
        // Checks wait for isLoading to drop, so the built-in lists are already loaded.
        waitUntil { !repository.isLoading.value }
        assertEquals(BlocklistRepository.BlockCheckResult(true, "blocklist:analytics.tiktok.com"), repository.checkDomain("Analytics.TikTok.com."))
        assertEquals("ad-network:doubleclick.net", repository.checkDomain("x.y.doubleclick.net").matchedRule)
        assertFalse(repository.checkDomain("checkout.paystack.com").isBlocked)
        assertFalse(repository.checkDomain("example.org").isBlocked)
        // A listed name followed by more labels does not match; only the name itself and its
        // subdomains do.
        assertFalse(repository.checkDomain("doubleclick.net.example.org").isBlocked)

        // The rule sets are changed in place, and checkDomain sees them at once, reporting custom
        // rules with a "custom:" prefix.
        repository.blockRules.add("shop.example.org")
        assertEquals("custom:shop.example.org", repository.checkDomain("img.shop.example.org").matchedRule)
        repository.whitelistRules.add("example.org")
        assertFalse(repository.checkDomain("img.shop.example.org").isBlocked)
        // A whitelisted parent also overrides the built-in ad-network list for all its subdomains.
        repository.whitelistRules.add("doubleclick.net")
        assertFalse(repository.checkDomain("ads.doubleclick.net").isBlocked)
    }

    @Test
    fun hostsFilesAreParsedIntoLowerCaseDomainsOnly() {
        HostsServer().use { hosts ->
            val url = hosts.serve("h.txt", listOf(
                "# comment", "", "0.0.0.0 Tracker.Example", "127.0.0.1\tpixel.example # trailing", "0.0.0.0 localhost",
                "0.0.0.0", "plain.example note", "broadcasthost", "nodot", "0.0.0.0 .dots.example.").joinToString("\n"))
            val repository = BlocklistRepository.getInstance(app)
            // Comment lines and text after '#' are dropped. The reserved names, a lone address and
            // a dotless word are skipped. A first token that is not an address is taken as the
            // domain, and leading and trailing dots are trimmed.
            assertEquals(setOf("tracker.example", "pixel.example", "plain.example", "dots.example"), repository.fetchHostsFromUrl(url))
            // A missing file gives an empty set rather than an exception.
            assertTrue(repository.fetchHostsFromUrl(url.replace("h.txt", "missing.txt")).isEmpty())
        }
    }
}
