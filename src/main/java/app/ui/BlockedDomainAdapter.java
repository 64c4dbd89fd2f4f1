/*
 * RecyclerView adapter that shows BlockedDomainEntity rows as a numbered ranking of domains with
 * their counts. onCreateViewHolder inflates item_blocked_domain and wraps it in DomainViewHolder,
 * which looks up its three TextViews once. onBindViewHolder then fills those views from the list
 * entry at the same position. The list is stored as given rather than copied, so any change to it
 * must be reported to the adapter to keep the display in step.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adblocker.R;
import com.example.adblocker.data.db.BlockedDomainEntity;

import java.util.Arrays;
import java.util.List;

public final class BlockedDomainAdapter extends RecyclerView.Adapter {
    public final List<BlockedDomainEntity> domains;

    /**
     * Caches the row's three TextViews so binding does not repeat findViewById; the layout must
     * provide domainText, countText and indexText or binding will fail.
     */
    public static final class DomainViewHolder extends RecyclerView.ViewHolder {
        public final TextView domainText;
        public final TextView countText;
        public final TextView indexText;

        public DomainViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.domainText);
            this.domainText = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.countText);
            this.countText = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.indexText);
            this.indexText = (TextView) findViewById3;
        }
    }

    public BlockedDomainAdapter(List<BlockedDomainEntity> list) {
        this.domains = list;
    }

    @Override
    public final int getItemCount() {
        // The count comes straight from the held list, so item count and bound rows stay
        // consistent only while list changes are reported to the adapter.
        return this.domains.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DomainViewHolder domainViewHolder = (DomainViewHolder) viewHolder;
        BlockedDomainEntity blockedDomainEntity = this.domains.get(i);
        // Positions are zero-based, so the first row shows "1." and the tenth shows "10.".
        domainViewHolder.indexText.setText((i + 1) + ".");
        domainViewHolder.domainText.setText(blockedDomainEntity.getDomain());
        // "%,d" adds grouping separators for the default locale, so a count of 1234567 shows as
        // "1,234,567" in an English locale; the copyOf wraps the single argument as the varargs
        // array.
        domainViewHolder.countText.setText(String.format("%,d", Arrays.copyOf(new Object[]{Long.valueOf(blockedDomainEntity.getCount())}, 1)));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_blocked_domain, recyclerView, false);
        return new DomainViewHolder(inflate);
    }
}
