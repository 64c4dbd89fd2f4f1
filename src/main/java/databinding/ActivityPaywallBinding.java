/*
 * Holds the paywall screen's views, all of them passed in by the code that builds it; the class
 * neither inflates a layout nor looks anything up. Each argument is stored unchanged in its
 * like-named final field. The argument order differs from the field declaration order, so callers
 * must follow the constructor.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** View binding for the paywall screen. */
public final class ActivityPaywallBinding {
    public final ScrollView root;
    public final MaterialButton lifetimeButton, monthlyButton;
    public final ImageButton closeButton;
    public final TextView secondaryLink;
    public final LinearLayout lifetimeCard, monthlyCard, lifetimeFeatures, monthlyFeatures;
    public final TextView lifetimePriceText, monthlyPriceText, statusText, titleText;

    /**
     * Several arguments share a type (two MaterialButtons, four LinearLayouts, four TextViews
     * after secondaryLink), so swapping two of them compiles but binds the wrong view. Nothing is
     * null-checked, so a null argument stays null in its field.
     */
    public ActivityPaywallBinding(ScrollView root, MaterialButton lifetimeButton, ImageButton closeButton,
            TextView secondaryLink, MaterialButton monthlyButton, LinearLayout lifetimeCard, LinearLayout monthlyCard,
            LinearLayout lifetimeFeatures, LinearLayout monthlyFeatures, TextView lifetimePriceText,
            TextView monthlyPriceText, TextView statusText, TextView titleText) {
        this.root = root;
        this.lifetimeButton = lifetimeButton;
        this.closeButton = closeButton;
        this.secondaryLink = secondaryLink;
        this.monthlyButton = monthlyButton;
        this.lifetimeCard = lifetimeCard;
        this.monthlyCard = monthlyCard;
        this.lifetimeFeatures = lifetimeFeatures;
        this.monthlyFeatures = monthlyFeatures;
        this.lifetimePriceText = lifetimePriceText;
        this.monthlyPriceText = monthlyPriceText;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    public ScrollView getRoot() {
        return root;
    }
}
