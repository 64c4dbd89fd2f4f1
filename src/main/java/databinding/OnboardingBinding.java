/*
 * Groups the onboarding screen's root, its next and skip buttons, the indicator row and the
 * ViewPager2 pager, all supplied by the caller and stored as given.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

/** View binding for the onboarding screen. */
public final class OnboardingBinding {
    public final LinearLayout root;
    public final MaterialButton nextButton, skipButton;
    public final LinearLayout indicators;
    public final ViewPager2 pager;

    /**
     * nextButton and skipButton share a type, so their order matters: next comes first, and
     * swapping them still compiles.
     */
    public OnboardingBinding(LinearLayout root, MaterialButton nextButton, MaterialButton skipButton,
            LinearLayout indicators, ViewPager2 pager) {
        this.root = root;
        this.nextButton = nextButton;
        this.skipButton = skipButton;
        this.indicators = indicators;
        this.pager = pager;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
