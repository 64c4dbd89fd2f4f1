package app.ui;

import com.google.android.material.tabs.TabLayout;

public final class RuleTabSelectedListener implements TabLayout.d_2 {
    public final RulesFragment fragment;

    public RuleTabSelectedListener(RulesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(TabLayout.f_2 tab) {
        // A tab whose d is 0 selects "BLOCK"; any other tab, or a null tab, selects "WHITELIST".
        // The list is then rebuilt at once.
        String str = (tab != null && tab.d == 0) ? "BLOCK" : "WHITELIST";
        RulesFragment rulesFragment = this.fragment;
        rulesFragment.ruleType = str;
        RulesFragment.refreshRules(rulesFragment);
    }

}
