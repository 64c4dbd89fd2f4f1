package app.ui;

import com.google.android.material.tabs.TabLayout;

public final class RuleTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final RulesFragment fragment;

    public RuleTabSelectedListener(RulesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // A tab at position 0 selects "BLOCK"; any other tab, or a null tab, selects "WHITELIST".
        // The list is then rebuilt at once.
        String str = (tab != null && tab.getPosition() == 0) ? "BLOCK" : "WHITELIST";
        RulesFragment rulesFragment = this.fragment;
        rulesFragment.ruleType = str;
        RulesFragment.refreshRules(rulesFragment);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

}
