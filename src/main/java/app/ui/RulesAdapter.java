/*
 * Shows custom rules in a RecyclerView, one row per CustomRuleEntity, with its domain and a status
 * label. A rule whose type passes the check against "WHITELIST" shows "Whitelisted" in one colour,
 * and any other type shows "Blocked" in another. The adapter never changes the list it is given;
 * RulesFragment.refreshRules builds a new adapter for each new list.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adblocker.data.db.CustomRuleEntity;

import java.util.List;

public final class RulesAdapter extends RecyclerView.Adapter {
    /**
     * Both the item count and binding read this list, and nothing here notifies the RecyclerView,
     * so the list must not change size while the adapter is attached.
     */
    public final List<CustomRuleEntity> rules;

    public RulesAdapter(List<CustomRuleEntity> rules) {
        m2.j_2.f("rules", rules);
        this.rules = rules;
    }

    @Override
    public final int getItemCount() {
        return this.rules.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        m2.j_2.f("parent", parent);
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131427391, parent, false);
        m2.j_2.c(itemView);
        return new RuleViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RuleViewHolder ruleViewHolder = (RuleViewHolder) holder;
        CustomRuleEntity customRuleEntity = this.rules.get(position);
        String domain = customRuleEntity.getDomain();
        ruleViewHolder.domainView.setText(domain);
        // Type and colour are chosen by the same check, so the label and its colour always agree.
        String statusText = m2.j_2.a(customRuleEntity.getType(), "WHITELIST") ? "Whitelisted" : "Blocked";
        TextView statusView = ruleViewHolder.statusView;
        statusView.setText(statusText);
        statusView.setTextColor(m2.j_2.a(customRuleEntity.getType(), "WHITELIST") ? -16711800 : -48060);
    }

    /**
     * Holds a row's two TextViews, found once when the holder is created so each bind does not
     * search the view tree again.
     */
    public static final class RuleViewHolder extends RecyclerView.ViewHolder {
        public final TextView domainView;
        public final TextView statusView;

        /**
         * The row layout must contain both IDs as TextViews, or the cast fails when the holder is
         * created.
         */
        public RuleViewHolder(View view) {
            super(view);
            View domainFound = view.findViewById(2131231330);
            m2.j_2.e("findViewById(...)", domainFound);
            this.domainView = (TextView) domainFound;
            View statusFound = view.findViewById(2131231331);
            m2.j_2.e("findViewById(...)", statusFound);
            this.statusView = (TextView) statusFound;
        }
    }
}
