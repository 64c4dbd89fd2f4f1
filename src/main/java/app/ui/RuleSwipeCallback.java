package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adblocker.data.db.CustomRuleEntity;

/**
 * Swipe-to-delete for the rules list.
 */
public final class RuleSwipeCallback extends androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback {
    public final RulesFragment fragment;

    public RuleSwipeCallback(RulesFragment fragment) {
        // Swipe left or right, no drag
        super(0, 12);
        this.fragment = fragment;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        m2.j_2.f("recyclerView", recyclerView);
        m2.j_2.f("viewHolder", viewHolder);
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position;
        m2.j_2.f("viewHolder", viewHolder);
        // position stays -1 unless all of these hold: the holder has an adapter, it is attached to
        // a RecyclerView that has an adapter, its position is something other than -1, and the holder's
        // adapter is that current adapter. This rejects swipes on holders from an adapter that
        // refreshRules has since replaced.
        RecyclerView.Adapter rvAdapter = viewHolder.getBindingAdapter();
        if (rvAdapter != null) {
            RecyclerView recyclerView = this.fragment.binding != null ? this.fragment.binding.recyclerView : null;
            if (recyclerView != null) {
                RecyclerView.Adapter rvAdapter2 = recyclerView.getAdapter();
                if (rvAdapter2 != null && (position = viewHolder.getAbsoluteAdapterPosition()) != -1) {
                    if (viewHolder.getBindingAdapter() != rvAdapter2) {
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
