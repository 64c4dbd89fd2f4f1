package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adblocker.data.db.CustomRuleEntity;

/**
 * Swipe-to-delete for the rules list.
 */
public final class RuleSwipeCallback extends androidx.recyclerview.widget.s_2.g_2 {
    public final RulesFragment fragment;

    public RuleSwipeCallback(RulesFragment fragment) {
        this.fragment = fragment;
        // Swipe left or right, no drag
        this.d = 12;
        this.e = 0;
    }

    @Override
    public final void g(RecyclerView recyclerView, RecyclerView.D_2 viewHolder, RecyclerView.D_2 target) {
        m2.j_2.f("recyclerView", recyclerView);
        m2.j_2.f("viewHolder", viewHolder);
    }

    @Override
    public final void h(RecyclerView.D_2 viewHolder) {
        int position;
        m2.j_2.f("viewHolder", viewHolder);
        // position stays -1 unless all of these hold: the holder has an adapter, it is attached to
        // a RecyclerView that has an adapter, J returns something other than -1, and the holder's
        // adapter is that current adapter. This rejects swipes on holders from an adapter that
        // refreshRules has since replaced.
        RecyclerView.f_2 rvAdapter = viewHolder.s;
        if (rvAdapter != null) {
            RecyclerView recyclerView = viewHolder.r;
            if (recyclerView != null) {
                RecyclerView.f_2 rvAdapter2 = recyclerView.getAdapter();
                if (rvAdapter2 != null && (position = viewHolder.r.J(viewHolder)) != -1) {
                    if (viewHolder.s != rvAdapter2) {
                        position = -1;
                    }
                } else {
                    position = -1;
                }
            } else {
                position = -1;
            }
        } else {
            position = -1;
        }
        if (position >= 0) {
            RulesFragment rulesFragment = this.fragment;
            // Guards against a position from a list that has since shrunk.
            if (position < rulesFragment.rules.size()) {
                CustomRuleEntity customRuleEntity = rulesFragment.rules.get(position);
                RulesViewModel viewModel = rulesFragment.viewModel;
                if (viewModel == null) {
                    m2.j_2.k("viewModel");
                    throw null;
                }
                m2.j_2.f("rule", customRuleEntity);
                // The entity comes from rulesFragment.rules, so that list must be the one the
                // adapter shows. refreshRules sets both from the same list.
                D0.L_2.W(C0.d_2.u(viewModel), null, null, new DeleteCustomRuleCoroutine(viewModel, customRuleEntity, null), 3);
            }
        }
    }

}
