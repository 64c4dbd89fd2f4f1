/*
 * Holds typed references to the views of the activity_main layout, each found once by id when the
 * layout is inflated. inflate builds the view tree without a parent and passes its root to the
 * private constructor, which looks up every child under that root. Because the tree has no parent,
 * it is attached nowhere until a caller places it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adblocker.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** View binding for res/layout/activity_main.xml, the home screen. */
public final class ActivityMainBinding {
    /**
     * This is the inflated root itself, the same object getRoot returns.
     */
    public final CoordinatorLayout rootLayout;
    public final ImageButton shieldButton;
    public final TextView statusTitle, statusSubtitle;
    public final CardView trialBannerCard;
    public final TextView trialBannerText, trialBannerAction;
    public final TextView adsBlockedText, queriesTodayText, blockedTodayText, percentText;
    public final ProgressBar progressBar;
    public final RecyclerView domainsList;
    public final View homeScroll;
    public final FrameLayout fragmentContainer;
    public final BottomNavigationView bottomNav;

    private ActivityMainBinding(CoordinatorLayout root) {
        rootLayout = root;
        // findViewById gives null for an id the layout lacks, so that field stays null instead of
        // failing here. A view of a different class than its field makes the assignment throw
        // ClassCastException during construction.
        shieldButton = root.findViewById(R.id.shield_button);
        statusTitle = root.findViewById(R.id.status_title);
        statusSubtitle = root.findViewById(R.id.status_subtitle);
        trialBannerCard = root.findViewById(R.id.trial_banner_card);
        trialBannerText = root.findViewById(R.id.trial_banner_text);
        trialBannerAction = root.findViewById(R.id.trial_banner_action);
        adsBlockedText = root.findViewById(R.id.ads_blocked_text);
        queriesTodayText = root.findViewById(R.id.queries_today_text);
        blockedTodayText = root.findViewById(R.id.blocked_today_text);
        percentText = root.findViewById(R.id.percent_text);
        progressBar = root.findViewById(R.id.progress_bar);
        domainsList = root.findViewById(R.id.domains_list);
        homeScroll = root.findViewById(R.id.home_scroll);
        fragmentContainer = root.findViewById(R.id.fragment_container);
        bottomNav = root.findViewById(R.id.bottom_nav);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's layout params are not resolved
        // against any parent. The cast requires the layout's top element to be a
        // CoordinatorLayout.
        return new ActivityMainBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
}
