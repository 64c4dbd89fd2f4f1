package app.databinding;

import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/** View binding for the rules screen. */
public final class RulesFragmentBinding {
    public final CoordinatorLayout root;
    public final FloatingActionButton fab;
    public final RecyclerView recyclerView;
    public final TabLayout tabLayout;
    public final TextView emptyView;

    public RulesFragmentBinding(CoordinatorLayout root, FloatingActionButton fab, RecyclerView recyclerView,
            TabLayout tabLayout, TextView emptyView) {
        this.root = root;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.tabLayout = tabLayout;
        this.emptyView = emptyView;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }
}
