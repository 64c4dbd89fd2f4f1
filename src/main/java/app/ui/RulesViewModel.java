/*
 * Holds the data for the rules and stats screens as StateFlows, all created once in the
 * constructor from the app database and two repositories. Each built flow goes through D0.L_2.j0
 * with this view model's C0.d_2.u scope and SharingStarted.Eagerly. Block and whitelist rules come
 * from the custom rule DAO, stats and top blocked domains come from the StatsRepository DAO, and
 * the rule count is taken straight from BlocklistRepository.
 */
package app.ui;

import android.content.Context;

import app.blocklist.BlocklistRepository;
import app.blocklist.StatsRepository;

import com.example.adblocker.data.db.AppDatabase;
import com.example.adblocker.data.db.BlockedDomainEntity;
import com.example.adblocker.data.db.StatsDao;

import java.util.List;

public final class RulesViewModel extends androidx.lifecycle.ViewModel {
    public final AppDatabase database;
    public final StatsRepository statsRepository;
    public final BlocklistRepository blocklistRepository;

    public final kotlinx.coroutines.flow.StateFlow<com.example.adblocker.data.db.StatsEntity> statsFlow;

    public final kotlinx.coroutines.flow.StateFlow<List<BlockedDomainEntity>> topBlockedFlow;

    public final kotlinx.coroutines.flow.StateFlow<List<com.example.adblocker.data.db.CustomRuleEntity>> blockRulesFlow;

    public final kotlinx.coroutines.flow.StateFlow<List<com.example.adblocker.data.db.CustomRuleEntity>> whitelistRulesFlow;

    public final kotlinx.coroutines.flow.StateFlow<Integer> ruleCountFlow;

    /**
     * RulesViewModelFactory always passes the application context, so holding it here for the view
     * model's lifetime ties it to no activity.
     */
    public RulesViewModel(Context context) {
        AppDatabase appDatabase = AppDatabase.Companion.getInstance(context);
        this.database = appDatabase;
        this.statsRepository = StatsRepository.Companion.getInstance(appDatabase.statsDao());
        this.blocklistRepository = BlocklistRepository.Companion.getInstance(context);
        // statsFlow and topBlockedFlow read through the repository's dao field, while the rule
        // flows use the database's customRuleDao directly.
        StatsDao dao = this.statsRepository.dao;
        this.statsFlow = D0.L_2.j0(dao.getStats(), C0.d_2.u(this), kotlinx.coroutines.flow.SharingStarted.Companion.getEagerly(), null);
        // The DAO query is called with the argument 10.
        kotlinx.coroutines.flow.Flow<List<BlockedDomainEntity>> topBlockedDomains = dao.getTopBlockedDomains(10);
        kotlinx.coroutines.CoroutineScope scope = C0.d_2.u(this);
        kotlinx.coroutines.flow.SharingStarted started = kotlinx.coroutines.flow.SharingStarted.Companion.getEagerly();
        List emptyList = kotlin.collections.CollectionsKt.emptyList();
        // The list flows pass an empty list where statsFlow passes null. RulesFragment.refreshRules
        // casts the current value to List, so this argument must stay a List.
        this.topBlockedFlow = D0.L_2.j0(topBlockedDomains, scope, started, emptyList);
        // Block and whitelist rules come from separate DAO queries, so each tab has its own flow
        // and refreshRules picks one by ruleType.
        this.blockRulesFlow = D0.L_2.j0(this.database.customRuleDao().getBlockRules(), C0.d_2.u(this), kotlinx.coroutines.flow.SharingStarted.Companion.getEagerly(), emptyList);
        this.whitelistRulesFlow = D0.L_2.j0(this.database.customRuleDao().getWhitelistRules(), C0.d_2.u(this), kotlinx.coroutines.flow.SharingStarted.Companion.getEagerly(), emptyList);
        // This flow is not built here; it is used exactly as the repository exposes it.
        this.ruleCountFlow = this.blocklistRepository.getRuleCountView();
    }

}
