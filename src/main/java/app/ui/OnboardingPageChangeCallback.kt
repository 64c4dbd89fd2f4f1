/*
 * Restyles the onboarding screen when the pager selects a page: the matching indicator dot is
 * widened and given the active drawable while the others are narrowed, and the last page changes
 * the next button's text and hides skip.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.example.adblocker.R
import com.example.adblocker.ui.OnboardingActivity

class OnboardingPageChangeCallback(
    private val activity: OnboardingActivity
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val binding = activity.binding
        (0 until binding.indicators.childCount).forEach { index ->
            val dot = binding.indicators.getChildAt(index) as? ImageView ?: return@forEach
            val lp = dot.layoutParams as android.widget.LinearLayout.LayoutParams
            if (index == position) {
                // Widths are raw pixel values set on the dot's existing params, so they do not
                // scale with screen density.
                lp.width = 48
                dot.setImageResource(R.drawable.bg_indicator_active)
            } else {
                lp.width = 20
                dot.setImageResource(R.drawable.bg_indicator_inactive)
            }
            dot.layoutParams = lp
        }
        if (position == activity.pages.lastIndex) {
            binding.nextButton.text = "Start Protection ✓"
            binding.skipButton.visibility = View.INVISIBLE
        } else {
            binding.nextButton.text = "Next →"
            binding.skipButton.visibility = View.VISIBLE
        }
    }
}
