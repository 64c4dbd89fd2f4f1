/*
 * Shows the user's custom domain rules in BLOCK and WHITELIST tabs, with swipe-to-delete and a
 * floating button handled by ClickDispatcher kind 4. w inflates the layout and builds the binding,
 * failing with the missing view's resource name. E then gets the RulesViewModel, wires the tab
 * listener, layout manager, swipe helper and button, and starts ObserveRulesJob and
 * ObserveWhitelistJob. x drops the binding, and refreshRules installs the current list for
 * ruleType.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RulesFragmentBinding;

import com.example.adblocker.data.db.CustomRuleEntity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public final class RulesFragment extends e0.l_2 {
    public static final int DEFAULT_ID = 0;
    /**
     * Non-null only between w and x; code running outside that window must not touch it.
     */
    public RulesFragmentBinding binding;
    public RulesViewModel viewModel;
    /**
     * Picks which flow refreshRules reads. RuleTabSelectedListener changes it, and it starts as
     * BLOCK to match the tab at position 0.
     */
    public String ruleType = "BLOCK";
    /**
     * This is the same list the current adapter shows, so a swiped position maps straight to a
     * rule. It starts empty, so a swipe before the first refresh finds no rule.
     */
    public List<CustomRuleEntity> rules;

    public RulesFragment() {
        List<CustomRuleEntity> emptyList = kotlin.collections.CollectionsKt.emptyList();
        this.rules = emptyList;
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m2.j_2.f("inflater", inflater);
        View view = inflater.inflate(2131427384, container, false);
        // missingId holds the ID about to be looked up; a null lookup drops through to the
        // exception naming that resource.
        int missingId = 2131230945;
        FloatingActionButton fab = (FloatingActionButton) C0.d_2.p(view, 2131230945);
        if (fab != null) {
            missingId = 2131231171;
            RecyclerView recyclerView = (RecyclerView) C0.d_2.p(view, 2131231171);
            if (recyclerView != null) {
                missingId = 2131231241;
                TabLayout tabLayout = (TabLayout) C0.d_2.p(view, 2131231241);
                if (tabLayout != null) {
                    missingId = 2131231308;
                    TextView emptyView = (TextView) C0.d_2.p(view, 2131231308);
                    if (emptyView != null) {
                        // The layout root must be a CoordinatorLayout, or this cast throws.
                        CoordinatorLayout root = (CoordinatorLayout) view;
                        this.binding = new RulesFragmentBinding(root, fab, recyclerView, tabLayout, emptyView);
                        m2.j_2.e("getRoot(...)", root);
                        return root;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void E(View view) {
        m2.j_2.f("view", view);
        androidx.fragment.app.FragmentActivity activity = this.H();
        Context context = this.I();
        RulesViewModelFactory factory = new RulesViewModelFactory(context);
        // The provider's owner is the FragmentActivity from H(), so the same RulesViewModel
        // instance is shared by everything using that activity as owner and outlives this
        // fragment's view.
        this.viewModel = new androidx.lifecycle.ViewModelProvider(activity, factory).get(RulesViewModel.class);
        RulesFragmentBinding rulesFragmentBinding = this.binding;
        m2.j_2.c(rulesFragmentBinding);
        RuleTabSelectedListener tabListener = new RuleTabSelectedListener(this);
        rulesFragmentBinding.tabLayout.addOnTabSelectedListener(tabListener);
        RulesFragmentBinding rulesFragmentBinding2 = this.binding;
        m2.j_2.c(rulesFragmentBinding2);
        this.I();
        rulesFragmentBinding2.recyclerView.setLayoutManager(new LinearLayoutManager(this.I()));
        RuleSwipeCallback itemTouchCallback = new RuleSwipeCallback(this);
        androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(itemTouchCallback);
        RulesFragmentBinding rulesFragmentBinding3 = this.binding;
        m2.j_2.c(rulesFragmentBinding3);
        // Attach the swipe helper to the list
        itemTouchHelper.attachToRecyclerView(rulesFragmentBinding3.recyclerView);
        RulesFragmentBinding rulesFragmentBinding4 = this.binding;
        m2.j_2.c(rulesFragmentBinding4);
        ClickDispatcher clickerHandler = new ClickDispatcher(4, this);
        rulesFragmentBinding4.fab.setOnClickListener(clickerHandler);
        // Both jobs are started last, after viewModel and the binding are set, and each one
        // receives this fragment.
        D0.L_2.W(D0.L_2.N(this.k()), null, null, new ObserveRulesJob(this, null), 3);
        D0.L_2.W(D0.L_2.N(this.k()), null, null, new ObserveWhitelistJob(this, null), 3);
    }


    @Override
    public final void x() {
        C = true;
        // After this, refreshRules would reach a null binding, so nothing may refresh the list
        // once the view is gone.
        this.binding = null;
    }

    /**
     * Instance form of the static method that RuleTabSelectedListener calls.
     */
    public final void refreshRules() {
        refreshRules(this);
    }

    /**
     * Precondition: viewModel and binding must both be set. A ruleType other than BLOCK reads the
     * whitelist flow.
     */
    public static final void refreshRules(RulesFragment fragment) {
        kotlinx.coroutines.flow.StateFlow rulesFlow;
        if (m2.j_2.a(fragment.ruleType, "BLOCK")) {
            RulesViewModel viewModel = fragment.viewModel;
            if (viewModel == null) {
                m2.j_2.k("viewModel");
                throw null;
            }
            rulesFlow = viewModel.blockRulesFlow;
        } else {
            RulesViewModel viewModel = fragment.viewModel;
            if (viewModel == null) {
                m2.j_2.k("viewModel");
                throw null;
            }
            rulesFlow = viewModel.whitelistRulesFlow;
        }
        // Only the flow's current value is read; later emissions reach the list only when
        // refreshRules runs again. The cast works because the view model's list flows are built
        // with an empty list instead of null.
        List rules = (List) rulesFlow.getValue();

        fragment.rules = rules;
        RulesFragmentBinding rulesFragmentBinding = fragment.binding;
        m2.j_2.c(rulesFragmentBinding);
        // A new adapter is built on every refresh instead of updating the old one;
        // RuleSwipeCallback relies on this to reject swipes from holders of a replaced adapter.
        RulesAdapter adapter = new RulesAdapter(rules);
        rulesFragmentBinding.recyclerView.setAdapter(adapter);
        rulesFragmentBinding = fragment.binding;
        m2.j_2.c(rulesFragmentBinding);

        // 0 is View.VISIBLE and 8 is View.GONE. An empty list shows the empty text and hides the
        // list; for example, zero whitelist rules shows only the empty view.
        rulesFragmentBinding.emptyView.setVisibility(rules.isEmpty() ? 0 : 8);
        rulesFragmentBinding = fragment.binding;
        m2.j_2.c(rulesFragmentBinding);

        // isEmpty() ^ true is the negation, so the list is shown exactly when the empty view is
        // hidden.
        rulesFragmentBinding.recyclerView.setVisibility(rules.isEmpty() ^ true ? 0 : 8);
    }
}
