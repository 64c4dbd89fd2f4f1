package app.ui;

import android.content.Context;

import app.blocklist.BlocklistRepository;
import app.blocklist.StatsRepository;

import com.example.adblocker.data.db.AppDatabase;
import com.example.adblocker.data.db.BlockedDomainEntity;
import com.example.adblocker.data.db.StatsDao;

import java.util.List;

/**
 * Backs the rules screen: stats, the ten most-blocked domains, block and whitelist rules, and
 * settings. All repositories are built here from one shared database instance and the context
 * RulesViewModelFactory passes in.
 */
public final class RulesViewModel extends androidx.lifecycle.L_2 {
    public final AppDatabase database;
    public final StatsRepository statsRepository;
    public final BlocklistRepository settingsRepository;

    public final x2.s_2 statsFlow;

    public final x2.s_2 topBlockedFlow;

    public final x2.s_2 blockRulesFlow;

    public final x2.s_2 whitelistRulesFlow;

    public final x2.F_2 settingsFlow;

    public RulesViewModel(Context context) {
        AppDatabase companion = AppDatabase.Companion.getInstance(context);
        this.database = companion;
        this.statsRepository = StatsRepository.Companion.create(companion.statsDao());
        this.settingsRepository = BlocklistRepository.Companion.create(context);
        StatsDao dao = this.statsRepository.dao;
        this.statsFlow = D0.L_2.j0(dao.getStats(), C0.d_2.u(this), x2.A_2.a_2.a(), null);
        // Capped at 10 rows.
        x2.e_2<List<BlockedDomainEntity>> topBlockedDomains = dao.getTopBlockedDomains(10);
        u2.z_2 scope2 = C0.d_2.u(this);
        x2.D_2 started2 = x2.A_2.a_2.a();
        a2.q_2 emptyList = a2.q_2.c;
        // The list flows pass a2.q_2.c where statsFlow passes null. RulesFragment.refreshRules
        // casts the current value to List, so this argument must stay a List.
        this.topBlockedFlow = D0.L_2.j0(topBlockedDomains, scope2, started2, emptyList);
        this.blockRulesFlow = D0.L_2.j0(this.database.customRuleDao().getBlockRules(), C0.d_2.u(this), x2.A_2.a_2.a(), emptyList);
        this.whitelistRulesFlow = D0.L_2.j0(this.database.customRuleDao().getWhitelistRules(), C0.d_2.u(this), x2.A_2.a_2.a(), emptyList);
        this.settingsFlow = this.settingsRepository.settingsFlow;
    }

}
