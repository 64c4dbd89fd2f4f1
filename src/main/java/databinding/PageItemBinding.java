/*
 * Holds the views of a single onboarding page, passed in by the caller: a scrolling root, an icon,
 * a container for bullet rows and three texts.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** View binding for one onboarding page. */
public final class PageItemBinding {
    public final ScrollView root;
    public final ImageView icon;
    public final LinearLayout bulletContainer;
    public final TextView badge, subtitle, title;

    /**
     * badge, subtitle and title are all TextViews in alphabetical order, so swapping two still
     * compiles but puts text in the wrong place.
     */
    public PageItemBinding(ScrollView root, ImageView icon, LinearLayout bulletContainer, TextView badge,
            TextView subtitle, TextView title) {
        this.root = root;
        this.icon = icon;
        this.bulletContainer = bulletContainer;
        this.badge = badge;
        this.subtitle = subtitle;
        this.title = title;
    }

    public ScrollView getRoot() {
        return root;
    }
}
