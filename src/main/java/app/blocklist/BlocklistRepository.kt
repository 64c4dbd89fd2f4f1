/*
 * Keeps an in-memory set of blocked host names and decides, for each queried name, whether it is
 * blocked and by which source. One lazily created instance starts a background coroutine that
 * fills blockedDomains from the bundled asset and the merged file in filesDir, then reads the
 * user's whitelist and block rules from the database, then clears isLoading. checkDomain walks a
 * name and its parent domains through the allow sets, the fixed ad set, the user block rules and
 * the loaded lists, in that order. fetchHostsFromUrl downloads a hosts-format list with the same
 * line parser but returns it separately, without touching the shared sets.
 */
package app.blocklist

import android.content.Context
import android.util.Log
import com.example.adblocker.data.db.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Repository that holds, in-memory, the full set of blocked domains.
 *
 * Sources loaded in order:
 *   1. [assets/blocklist.txt] — bundled
 *   2. [filesDir/blocklist_merged.txt] — merged list, if present
 *
 * The in-memory [HashSet] gives O(1) lookup per query.
 */
class BlocklistRepository private constructor(internal val context: Context) {

    companion object {
        /**
         * Volatile so a thread that reads INSTANCE outside the lock sees a fully constructed
         * repository.
         */
        @Volatile private var INSTANCE: BlocklistRepository? = null

        /** Domains on the allow list. */
        private val ALLOWED_DOMAINS = setOf(
            "paystack.co",
            "paystack.com",
            "railway.app",
            "resend.com"
        )

        /**
         * Double-checked locking: the second null check inside synchronized stops two racing
         * callers from both constructing an instance, and applicationContext keeps the singleton
         * from holding the caller's own context.
         */
        fun getInstance(context: Context): BlocklistRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BlocklistRepository(context.applicationContext).also { INSTANCE = it }
            }
        }

        /**
         * Fixed set consulted by checkDomain after the allow sets and before user block rules;
         * because parent domains are also tried, each entry also covers every subdomain beneath
         * it.
         */
        private val AD_DOMAINS = setOf(
            "moviebox.pro", "ad.moviebox.pro", "ads.moviebox.pro", "mbp-ad.moviebox.pro",
            "notice.moviebox.pro", "movieboxpro.app", "api.movieboxpro.app", "showbox.pro",
            "ads.showbox.pro", "fmovie.cc", "ad.fmovie.cc", "ads.fmovie.cc",
            "pglstatp.com", "i18n-pglstatp.com", "sf16-static.i18n-pglstatp.com",
            "tiktokpangle.us", "api16-access-ttp.tiktokpangle.us",
            "imasdk.googleapis.com", "pubads.g.doubleclick.net", "securepubads.g.doubleclick.net",
            "video-ad-stats.googlesyndication.com",
            "aniview.com", "spotxchange.com", "springserve.com", "vidazoo.com",
            "teads.tv", "connatix.com", "playwire.com", "tremorhub.com", "streamrail.net",
            "innovid.com", "smartadserver.com", "cedexis.com", "admanmedia.com", "snssdk.com",
            "pangle.io", "pangolin-sdk-toutiao.com", "byteoversea.com", "ibytedtos.com",
            "i16-fe-tos-sg.pangle.io", "sf16-fe-tos-sg.pangle.io",
            "api-access.pangolin-sdk-toutiao.com",
            "mintegral.com", "mintegral.net", "mintegral.net.cn", "bigo.sg", "ads.bigo.sg",
            "api.bigo.sg", "bigossp.bigo.sg",
            "mtgglobals.com", "hb.mtgglobals.com", "cdn-adn-https.mtgglobals.com",
            "cdn-adn-https-new.mtgglobals.com", "hybird.mtgglobals.com",
            "observe-tcp.mtgglobals.com", "analytics-tcp.mtgglobals.com",
            "configure-tcp-android.mtgglobals.com",
            "nl-new-cdn-ssplib-europe-west4-c-hb.mtgglobals.com",
            "nl-new-cdn-ssplib-europe-west4-b-hb.mtgglobals.com",
            "nl-new-cdn-europe-west4-c-hb-bid-feedback.mtgglobals.com",
            "nl-new-cdn-europe-west4-b-hb-bid-feedback.mtgglobals.com",
            "nl-gcp-ad-track-sdk-europe-west4-b.mtgglobals.com",
            "sg-new-hb-bid-feedback.mtgglobals.com",
            "rayjump.com", "hb.rayjump.com", "sg-new-ssplib-hb.rayjump.com",
            "eagllwin.com", "dsp-liftoff.eagllwin.com", "thirdback.eagllwin.com",
            "api.eagllwin.com", "creative.eagllwin.com", "h5.eagllwin.com",
            "shalltry.com", "dsu-a.shalltry.com", "dsu-b.shalltry.com", "ire-oneid.shalltry.com",
            "hisavana.com", "api.hisavana.com",
            "adtmonetize.com", "s.adtmonetize.com", "cdn.adtmonetize.com",
            "wajegame.com", "www.wajegame.com", "wgame2025.com", "prod-atlas-api.wgame2025.com",
            "tolaram.com", "customer-relationship-campaign-management.tolaram.com",
            "palmplaystore.com", "feature-api.palmplaystore.com",
            "tiktokcdn.com", "p16-sign-sg.tiktokcdn.com", "ibyteimg.com", "p16-ttam-va.ibyteimg.com",
            "googletagmanager.com", "www.googletagmanager.com",
            "videocloud.cn-hangzhou.log.aliyuncs.com",
            "liftoff-creatives.io", "cdn.liftoff-creatives.io", "impression-east.liftoff.io",
            "pok.mintegral.net", "analytics-tcp.mintegral.net",
            "api16-access-wf-my.pangle.io", "api16-log-sg2.pangle.io",
            "api16-dual-event-sg2.pangle.io", "api16-log-my.pangle.io",
            "adx.ads.vungle.com", "cdn-lb.vungle.com", "logs.ads.vungle.com", "events.ads.vungle.com",
            "gdt.qq.com", "e.qq.com",
            "an.yandex.ru", "appmetrica.yandex.net", "mobile.yandex.net",
            "applovin.com", "vungle.com", "unityads.unity3d.com",
            "ironsrc.com", "supersonicads.com", "inmobi.com",
            "doubleclick.net", "googleads.g.doubleclick.net", "admob.com",
            "startappservice.com", "chartboost.com", "adcolony.com", "tapjoy.com", "liftoff.io",
            "kidoz.net", "fyber.com", "inner-active.mobi", "smaato.net",
            "pubmatic.com", "outbrain.com", "taboola.com", "popcash.net", "popads.net",
            "adsterra.com", "propellerads.com", "exoclick.com", "monetag.com", "hilltopads.net",
            "clickadu.com", "admaven.com", "trafficjunky.com", "richaudience.com", "zergnet.com",
            "moonlightnatha.org", "ntp.aliyun.com",
            "observe-top.mtgglobals.com", "omaaz.com", "openrtb-bannes.com",
            "paodn.aaenroom.com", "quality-traffic.com", "sacdn.hakunaymatata.com",
            "sacdn4.hakunaymatata.com", "sbcdn.hakunaymatata.com",
            "sportsnow.top", "static.aisports.cc",
            "ukankingwithea.com", "very-best-coupons.com",
            "vpp-license-proxy.aliyuncs.com", "waje.bet",
            "creative.aoneroom.com", "deductgreedyheadroom.com", "dsu-h5-mb.shallspark.com",
            "ezjobsbangla.com", "ghabovethec.info", "h5-static.aoneroom.com",
            "hcdn.hakunaymatata.com", "hcdn1.hakunaymatata.com", "hcdn2.hakunaymatata.com", "hcdn3.hakunaymatata.com",
            "bcdn1.hakunaymatata.com", "bcdn2.hakunaymatata.com", "bcdn3.hakunaymatata.com", "bcdn4.hakunaymatata.com", "bcdn5.hakunaymatata.com",
            "boutmewasobea.org", "cdn.bncloudfl.com",
            "cloud-config-service.rtc.aliyuncs.com", "coosync.com", "hcdn4.hakunaymatata.com", "hcdn5.hakunaymatata.com",
            "if-static.tiktokpangle-cdn-us.com", "infra-static.aoneroom.com", "ire-dsc.shallspark.com",
            "ire.oneid.shalltry.com", "maaz.com", "mbapi.aoneroom.com", "100000.miniapp.transsion.com",
            "9astronautlividlyreformer.com", "aliyuncs.com", "api.galileoab.com", "api.paynicorn.com",
            "api3.aoneroom.com", "api6-access-wf-my.pangle.io", "bartererfaxtingling.com", "hakunaymatata.com",
            "aoneroom.com", "aaenroom.com", "shallspark.com"
        )
        // The system property adblocker.hosts.urls (comma-separated) replaces these lists.
        val hostsUrls get() = System.getProperty("adblocker.hosts.urls")?.split(",") ?: listOf(
            "https://raw.githubusercontent.com/StevenBlack/hosts/master/hosts",
            "https://adaway.org/hosts.txt"
        )

        /**
         * Turns one line of a hosts file or plain domain list into a lower-case domain, or null
         * for comments, blanks, host placeholders and names without a dot.
         */
        private fun parseLine(raw: String): String? {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) return null

            val domain = when {
                line.startsWith("0.0.0.0") || line.startsWith("127.0.0.1") -> {
                    // hosts format: "0.0.0.0 domain.com" — skip the address, trim spaces, stop at whitespace or #
                    var start = if (line.startsWith("0.0.0.0")) 7 else 9
                    // Lines holding only the address leave start at the end, so the start >= end
                    // check returns null.
                    while (start < line.length && (line[start] == ' ' || line[start] == '\t')) start++
                    var end = start
                    // Stopping at '#' also drops an inline comment written with no space before
                    // it.
                    while (end < line.length && line[end] != ' ' && line[end] != '\t' && line[end] != '#') end++
                    if (start >= end) return null
                    line.substring(start, end)
                }
                // Any other line with whitespace keeps only its first token; e.g. "::1 localhost"
                // yields "::1", which the dot check below rejects.
                line.contains(" ") || line.contains("\t") -> {
                    // Fallback: split on whitespace
                    line.split(Regex("\\s+"))[0]
                }
                else -> line
            }

            // Lower-cases and strips leading and trailing dots, so "Example.COM." becomes
            // "example.com" and matches the form checkDomain builds.
            val normalized = domain.lowercase().trim('.')
            // Rejects the usual hosts-file placeholders and any single-label name, so a bare
            // top-level label never enters the set from a file.
            if (normalized == "localhost" || normalized == "local" ||
                normalized == "broadcasthost" || normalized.isEmpty() ||
                normalized.startsWith("#") || !normalized.contains(".")
            ) return null

            return normalized
        }
    }

    /** Active set of blocked domain names (lower-case). */
    val blockedDomains: HashSet<String> = HashSet(120_000)

    /** Custom whitelist and block rules from the Room database (lower-case). */
    val whitelistRules = HashSet<String>(200)
    /**
     * Filled only by loadCustomRules, which clears both rule sets before each refill.
     */
    val blockRules     = HashSet<String>(200)

    /**
     * Set only in loadCustomRules to the loaded-list size plus the user block rule count; it stays
     * 0 until that first load succeeds.
     */
    val ruleCount: MutableStateFlow<Int> = MutableStateFlow(0)

    /** Read-only view of [ruleCount]. */
    val ruleCountView: StateFlow<Int> = ruleCount

    /**
     * Turns false after both loads finish, even when they fail, since each loader catches and logs
     * its own exceptions.
     */
    val isLoading = MutableStateFlow(true)

    init {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // Lists load before custom rules so the ruleCount computed in loadCustomRules already
        // includes the loaded domains.
        scope.launch {
            loadBlocklist()
            loadCustomRules()
            isLoading.value = false
        }
    }

    private suspend fun loadBlocklist() {
        withContext(Dispatchers.IO) {
            // Bundled first, then merged; both only add to the same set, so duplicates collapse
            // and nothing loaded earlier is removed.
            loadBundledBlocklist()
            loadMergedBlocklist()
        }
    }

    private fun loadBundledBlocklist() {
        try {
            // readLines holds the whole file as a list of strings before any line is parsed.
            context.assets.open("blocklist.txt").bufferedReader().use { reader ->
                reader.readLines().forEach { line ->
                    val domain = parseLine(line)
                    if (domain != null) blockedDomains.add(domain)
                }
            }
        } catch (e: Exception) {
            // Domains added before the failure stay in the set.
            android.util.Log.e("BlocklistRepository", "Error loading bundled blocklist", e)
        }
    }

    private fun loadMergedBlocklist() {
        try {
            val file = File(context.filesDir, "blocklist_merged.txt")
            // A missing merged file is the normal case and returns quietly.
            if (!file.exists()) return
            file.bufferedReader().use { reader ->
                reader.readLines().forEach { line ->
                    val domain = parseLine(line)
                    if (domain != null) blockedDomains.add(domain)
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("BlocklistRepository", "Error loading merged blocklist", e)
        }
    }

    /**
     * Reads user-defined rules from the Room database into [whitelistRules] and [blockRules]
     * and updates [ruleCount].
     */
    suspend fun loadCustomRules() {
        // Public and callable again after the database changes; each call replaces both rule sets
        // with the current rows.
        withContext(Dispatchers.IO) {
            try {
                val dao = AppDatabase.getInstance(context).customRuleDao()

                // Load whitelist
                val whitelist = dao.getWhitelistRulesOnce()
                // Clearing first makes rules deleted from the database disappear instead of
                // lingering from an earlier load.
                whitelistRules.clear()
                whitelist.forEach { rule ->
                    whitelistRules.add(rule.domain.lowercase())
                }

                // Load block list
                val rules = dao.getBlockRulesOnce()
                blockRules.clear()
                rules.forEach { rule ->
                    blockRules.add(rule.domain.lowercase())
                }

                // Update the rule count flow
                ruleCount.value = blockedDomains.size + blockRules.size

                // Reached only when both queries succeeded.
                Log.i("BlocklistRepository",
                    "Custom rules loaded: ${whitelistRules.size} whitelist, ${blockRules.size} blocklist")
            } catch (e: Exception) {
                // If the second query fails, whitelistRules already holds fresh rows while
                // blockRules is empty or partly filled, and ruleCount keeps its old value.
                Log.e("BlocklistRepository", "Error loading custom rules", e)
            }
        }
    }

    /**
     * matchedRule is prefixed with the source that matched ("ad-network:", "custom:" or
     * "blocklist:") and is null whenever isBlocked is false.
     */
    data class BlockCheckResult(val isBlocked: Boolean, val matchedRule: String?)

    /**
     * Decides one queried name. The user's whitelist and [ALLOWED_DOMAINS] win over every block
     * source; then [AD_DOMAINS], the user's block rules and the loaded lists. Each set matches the
     * name itself or any parent domain of it.
     */
    fun checkDomain(domain: String): BlockCheckResult {
        val name = domain.lowercase().trim('.')
        /**
         * Builds the name and each parent by dropping the leftmost label; e.g. "a.b.example.com"
         * gives ["a.b.example.com", "b.example.com", "example.com", "com"]. An empty name yields
         * [""] and the sequence ends.
         */
        val candidates = generateSequence(name) { it.substringAfter('.', "").ifEmpty { null } }.toList()
        /**
         * Allow checks run over every candidate before any block check, so whitelisting
         * "example.com" also unblocks "ads.example.com" even if that child is listed.
         */
        if (candidates.any { it in whitelistRules || it in ALLOWED_DOMAINS }) return BlockCheckResult(false, null)
        /**
         * Within each source, firstOrNull reports the most specific matching candidate, which may
         * be a parent rather than the queried name.
         */
        candidates.firstOrNull { it in AD_DOMAINS }?.let { return BlockCheckResult(true, "ad-network:$it") }
        candidates.firstOrNull { it in blockRules }?.let { return BlockCheckResult(true, "custom:$it") }
        candidates.firstOrNull { it in blockedDomains }?.let { return BlockCheckResult(true, "blocklist:$it") }
        return BlockCheckResult(false, null)
    }

    /**
     * Performs blocking network I/O on the calling thread, so on Android it must not run on the
     * main thread; the returned set is new and is not merged into blockedDomains here.
     */
    fun fetchHostsFromUrl(url: String): HashSet<String> {
        val domains = HashSet<String>()
        // A malformed URL or a connection error throws to the caller rather than returning an
        // empty set.
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Connecting and each read may each wait up to 30 seconds before timing out.
            connection.connectTimeout = 30_000
            connection.readTimeout = 30_000
            connection.requestMethod = "GET"

            // Any status other than 200 leaves the set empty without an exception.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                    reader.readLines().forEach { line ->
                        parseLine(line)?.let { domains.add(it) }
                    }
                }
            }
        } finally {
            // In finally so the connection is released even when reading throws.
            connection.disconnect()
        }
        return domains
    }
}
