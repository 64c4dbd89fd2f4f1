package app.blocklist

import android.util.Log
import java.io.File

/**
 * Downloads the hosts lists of [BlocklistRepository.hostsUrls], merges them into
 * `filesDir/blocklist_merged.txt` and adds them to the repository's blocked set. Blocking; run it
 * off the main thread.
 */
class BlocklistUpdateWork(private val repository: BlocklistRepository) {

    /** Returns the number of domains merged; a list that cannot be fetched is skipped. */
    fun updateAll(): Int {
        val merged = HashSet<String>()
        for (url in BlocklistRepository.hostsUrls) {
            try {
                merged.addAll(repository.fetchHostsFromUrl(url))
            } catch (e: Exception) {
                Log.e("BlocklistUpdateWork", "Could not fetch $url", e)
            }
        }
        if (merged.isEmpty()) return 0
        val file = File(repository.context.filesDir, "blocklist_merged.txt")
        val tmp = File(file.parentFile, file.name + ".tmp")
        tmp.bufferedWriter().use { writer -> merged.sorted().forEach { writer.write("0.0.0.0 $it\n") } }
        tmp.renameTo(file)
        repository.blockedDomains.addAll(merged)
        repository.ruleCount.value = repository.blockedDomains.size + repository.blockRules.size
        return merged.size
    }
}
