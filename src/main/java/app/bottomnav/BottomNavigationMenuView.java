/*
 * Lays out bottom navigation item views in one horizontal row. onMeasure fills itemWidths with one
 * width per child, zero for GONE children. It either splits the width evenly or, in shifting mode
 * with horizontal translation on, gives the selected item a wider share. It then measures each
 * visible child at exactly that width and sizes the view to their sum. onLayout places the
 * children side by side at those measured widths, mirrored for right-to-left, so it relies on
 * onMeasure having run.
 */
package app.bottomnav;

import Q.D_2;
import Q.M_2;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import s1.d_2;

public final class BottomNavigationMenuView extends d_2 {
    /**
     * One entry per child index, with GONE children as 0, so itemWidths.get(i) matches
     * getChildAt(i); it is rebuilt on each onMeasure.
     */
    public final ArrayList<Integer> itemWidths;
    public boolean itemHorizontalTranslationEnabled;
    public final int itemMaxWidth;
    public final int itemSpacing;
    public final int activeItemMaxWidth;
    public final int activeItemMinWidth;

    public BottomNavigationMenuView(Context context) {
        super(context);

        itemWidths = new ArrayList<>();

        // CENTER gravity centres the view inside a FrameLayout parent, since the view measures
        // only as wide as its items.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        Resources resources = getResources();

        itemMaxWidth = resources.getDimensionPixelSize(2131099751);
        itemSpacing = resources.getDimensionPixelSize(2131099752);
        activeItemMaxWidth = resources.getDimensionPixelSize(2131099745);
        activeItemMinWidth = resources.getDimensionPixelSize(2131099746);
    }

    /**
     * The flag is only stored; it takes effect on the next onMeasure, which this setter does not
     * request.
     */
    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        itemHorizontalTranslationEnabled = enabled;
    }

    @Override
    public final BottomNavigationItem e(Context context) {
        return new BottomNavigationItem(context);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int parentWidth = right - left;
        int parentHeight = bottom - top;

        int x = 0;
        // x is the offset from the start edge, and GONE children take no space. Example: widths
        // 334 and 333 in a 1000 px parent give LTR spans 0-334 and 334-667, and RTL spans 666-1000
        // and 333-666.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Ensures D_2 is initialized before its helpers are called.
            WeakHashMap<View, M_2> viewMap = D_2.a;
            if (D_2.e_2.d(this) == View.LAYOUT_DIRECTION_RTL) {
                child.layout(
                        parentWidth - x - child.getMeasuredWidth(),
                        0 /* top */,
                        parentWidth - x,
                        parentHeight
                );
            } else {
                child.layout(
                        x,
                        0 /* top */,
                        x + child.getMeasuredWidth(),
                        parentHeight
                );
            }

            x += child.getMeasuredWidth();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        androidx.appcompat.view.menu.MenuBuilder menu = getMenu();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int visibleChildCount = menu.getVisibleItems().size();
        int totalVisibleChildCount = getChildCount();
        itemWidths.clear();

        int height = MeasureSpec.getSize(heightMeasureSpec);
        // All children get the full height as an EXACTLY spec, so every item is equally tall.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        int labelVisibilityMode = getLabelVisibilityMode();
        // Mode -1 turns shifting on once more than three menu items are visible; any other mode
        // shifts only when it is 0.
        boolean shifting = labelVisibilityMode == -1
                ? visibleChildCount > 3
                : labelVisibilityMode == 0;

        int freeWidth;
        int freeItemWidth;

        if (shifting && itemHorizontalTranslationEnabled) {
            // A visible selected child is measured up to activeItemMaxWidth and kept at least
            // activeItemMinWidth; a GONE one keeps activeItemMinWidth.
            View v = getChildAt(getSelectedItemPosition());
            int activeItemWidth = activeItemMinWidth;
            if (v.getVisibility() != GONE) {
                v.measure(MeasureSpec.makeMeasureSpec(activeItemMaxWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
                activeItemWidth = Math.max(activeItemMinWidth, v.getMeasuredWidth());
            }

            // visibleChildren counts the inactive items, and the active width is capped so each of
            // them can still get itemSpacing.
            int visibleChildren = visibleChildCount - (v.getVisibility() != GONE ? 1 : 0);
            int totalItemSpacing = itemSpacing * visibleChildren;
            activeItemWidth = Math.min(width - totalItemSpacing, Math.min(activeItemWidth, activeItemMaxWidth));
            int inactiveWidth = width - activeItemWidth;
            int inactiveChildren = visibleChildren != 0 ? visibleChildren : 1;
            freeItemWidth = Math.min(inactiveWidth / inactiveChildren, itemMaxWidth);

            // Leftover pixels go one each to the first visible children in index order, selected
            // item included.
            freeWidth = inactiveWidth - freeItemWidth * visibleChildren;
            for (int i = 0; i < totalVisibleChildCount; i++) {
                int w;
                if (getChildAt(i).getVisibility() == GONE) {
                    w = 0;
                } else {
                    if (i == getSelectedItemPosition()) {
                        w = activeItemWidth;
                    } else {
                        w = freeItemWidth;
                    }

                    if (freeWidth > 0) {
                        freeWidth--;
                        w++;
                    }
                }

                itemWidths.add(w);
            }
        } else {
            // Example: width 1000 and 3 visible items give childWidth 333 when activeItemMaxWidth
            // is at least 333, and freeWidth 1, so the first visible child gets 334.
            int childWidth = Math.min(
                    width / (visibleChildCount != 0 ? visibleChildCount : 1),
                    activeItemMaxWidth
            );

            freeWidth = width - childWidth * visibleChildCount;
            for (int i = 0; i < totalVisibleChildCount; i++) {
                int w;
                if (getChildAt(i).getVisibility() != GONE) {
                    w = childWidth;
                    if (freeWidth > 0) {
                        freeWidth--;
                        w++;
                    }

                } else {
                    w = 0;
                }

                itemWidths.add(w);
            }
        }

        int selfWidth = 0;
        for (int i = 0; i < totalVisibleChildCount; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == GONE) {
                continue;
            }
            v.measure(
                    MeasureSpec.makeMeasureSpec(itemWidths.get(i), MeasureSpec.EXACTLY),
                    heightMeasureSpec
            );

            ViewGroup.LayoutParams childLp = v.getLayoutParams();
            childLp.width = v.getMeasuredWidth();

            selfWidth = selfWidth + v.getMeasuredWidth();
        }

        // The width is the sum of the visible item widths, not the width the parent offered.
        setMeasuredDimension(selfWidth, height);
    }
}
