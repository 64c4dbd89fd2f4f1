/*
 * Shows a three-page onboarding pager that describes the ad blocker, then records that onboarding
 * was seen and either opens the main screen or simply closes. The constructor builds fixed Page
 * and Bullet lists. onCreate inflates the layout and checks each required child view. It then
 * hands the pages to PageAdapter inside a ViewPager2, builds one indicator image per page, and
 * attaches listeners to the skip and next buttons. The page-change callback and both button
 * listeners receive the activity itself. The standalone flag read from the launching Intent
 * decides what finishOnboarding does after it saves the preference.
 */
package com.example.adblocker.ui;

import common.ObjectHelpers;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import databinding.OnboardingBinding;
import databinding.PageItemBinding;
import app.ui.ActionClickListener;
import app.ui.ClickDispatcher;
import app.ui.OnboardingPageChangeCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.adblocker.R;
import com.google.android.material.button.MaterialButton;

import java.util.Iterator;
import java.util.List;

import runtime.Checks;

public final class OnboardingActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    /**
     * Built once in the constructor and shared by the adapter and the indicator loop, so the
     * number of indicators always matches the number of pages.
     */
    public final List<Page> pages;
    /**
     * Stays false unless the launching Intent carries "extra_standalone" as true; onCreate sets it
     * before any button can be pressed.
     */
    public boolean standalone;
    /**
     * Null until onCreate assigns it; every read checks for null and throws an
     * uninitialized-property exception rather than dereferencing.
     */
    public OnboardingBinding binding;

    public OnboardingActivity() {
        // Bullet arguments are icon text, title and subtitle, in that order, matching the Bullet
        // constructor.
        List listOf = CollectionsKt.listOf(new Bullet[]{new Bullet("\ud83c\udfa8", "New and Improved UI", "Complete design overhaul with a modern, high-trust White & Blue aesthetic inspired by Proton VPN & Norton."), new Bullet("\u26a1", "Per-App Attribution & Byte Tracking", "Track data transfer per domain in real time and see exactly which app initiated each connection."), new Bullet("\ud83d\udee1\ufe0f", "Extended 7-Day Free Trial", "All non-pro users now enjoy 7 full days of unrestricted protection across all applications."), new Bullet("\ud83d\udd0d", "In-App DNS Debug Logger", "Monitor queries live, see which rules blocked ads, and export CSV logs directly from Settings.")});
        // Page arguments are icon drawable resource, badge, title, subtitle and bullet list, in
        // that order.
        Page page1 = new Page(2131165359, "NEW IN v1.3.3", "Welcome to AdBlocker v1.3.3", "Here are the top enhancements in this latest release:", listOf);
        List listOf2 = CollectionsKt.listOf(new Bullet[]{new Bullet("\ud83d\udd12", "Zero Remote Servers", "All DNS sinkholing happens locally right on your phone. Your browsing data never leaves your device."), new Bullet("\u26a1", "Faster Speeds & Battery Savings", "By stopping intrusive ads and trackers before they download, you save mobile data and battery life."), new Bullet("\ud83d\udee1\ufe0f", "System-Wide Filtering", "Filters ads across streaming apps, web browsers, games, and video apps automatically.")});
        Page page2 = new Page(2131165355, "PRIVACY FIRST", "100% On-Device Protection", "Experience total privacy without third-party servers:", listOf2);
        List listOf3 = CollectionsKt.listOf(new Bullet[]{new Bullet("1\ufe0f\u20e3", "Tap the Shield Button", "Tap the large power button on the home dashboard to start ad blocking."), new Bullet("2\ufe0f\u20e3", "Allow VPN Connection", "Android will prompt you to approve the local VPN connection (used exclusively for local DNS filtering)."), new Bullet("3\ufe0f\u20e3", "Enjoy Ad-Free Streaming & Apps", "Launch your favourite streaming apps, browsers, or games and enjoy a clean, ad-free experience!")});
        // The order of this list is the pager order, so the first entry is the page whose
        // indicator starts wide; the third page is built inline.
        this.pages = CollectionsKt.listOf(new Page[]{page1, page2, new Page(2131165339, "QUICK START GUIDE", "How to Use AdBlocker", "Three simple steps to enjoy an ad-free device:", listOf3)});
    }

    // Remembers that onboarding was seen; only a non-standalone launch continues to the main screen.
    public final void finishOnboarding() {
        // The flag is written before either exit path, so standalone and normal launches both
        // record it; apply() stores it asynchronously without blocking the click.
        getSharedPreferences("adblock_prefs", 0).edit().putBoolean("has_seen_onboarding_v1_3_3", true).apply();
        if (!this.standalone) {
            Intent intent = new Intent(this, (Class<?>) MainActivity.class);
            // Flags are set as a raw constant on the Intent that opens MainActivity.
            intent.setFlags(603979776);
            startActivity(intent);
        }
        // Runs on both paths, so a standalone launch just closes and returns to whatever started
        // it.
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme is applied before super.onCreate so the window and inflated views are created
        // with it.
        setTheme(2131821100);
        super.onCreate(bundle);
        // Inflated without a parent and not attached; setContentView below attaches the root.
        View viewInflate = getLayoutInflater().inflate(2131427359, (ViewGroup) null, false);
        // i always holds the ID currently being looked up, so when the chain falls through, the
        // exception names the first missing view. For example, if btn_skip is absent, i equals
        // R.id.btn_skip at the throw.
        int i = R.id.btn_next;
        MaterialButton materialButton = ViewBindings.findChildViewById(viewInflate, R.id.btn_next);
        if (materialButton != null) {
            i = R.id.btn_skip;
            MaterialButton materialButton2 = ViewBindings.findChildViewById(viewInflate, R.id.btn_skip);
            if (materialButton2 != null) {
                i = R.id.indicators_container;
                LinearLayout linearLayout = ViewBindings.findChildViewById(viewInflate, R.id.indicators_container);
                if (linearLayout != null) {
                    i = R.id.onboarding_pager;
                    ViewPager2 viewPager2 = ViewBindings.findChildViewById(viewInflate, R.id.onboarding_pager);
                    if (viewPager2 != null) {
                        // The root is cast to LinearLayout, and the binding keeps the four checked
                        // children for later use.
                        this.binding = new OnboardingBinding((LinearLayout) viewInflate, materialButton, materialButton2, linearLayout, viewPager2);
                        setContentView(viewInflate);
                        // Read before listeners are attached, so finishOnboarding sees the final
                        // value.
                        this.standalone = getIntent().getBooleanExtra("extra_standalone", false);
                        OnboardingBinding onboardingBinding = this.binding;
                        if (onboardingBinding == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The adapter gets the same list object the indicators are counted from.
                        onboardingBinding.pager.setAdapter(new PageAdapter(this.pages));
                        OnboardingBinding onboardingBinding2 = this.binding;
                        if (onboardingBinding2 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The callback is given the activity so page changes can act on its state
                        // and views.
                        OnboardingPageChangeCallback pageChangeCallback = new OnboardingPageChangeCallback(this);
                        onboardingBinding2.pager.registerOnPageChangeCallback(pageChangeCallback);
                        OnboardingBinding onboardingBinding3 = this.binding;
                        if (onboardingBinding3 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Clearing first guarantees the container holds exactly one indicator per
                        // page, even if the layout declared children of its own.
                        onboardingBinding3.indicators.removeAllViews();
                        int size = this.pages.size();
                        // One indicator per page; the first one starts wide as the active indicator.
                        for (int i2 = 0; i2 < size; i2++) {
                            ImageView imageView = new ImageView(this);
                            // Sizes are raw pixels. With three pages the first is 48x20 and the
                            // others 20x20; adding 8 px left and right margins, the row is
                            // 48+20+20+6*8 = 136 px wide.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i2 == 0 ? 48 : 20, 20);
                            layoutParams.setMargins(8, 0, 8, 0);
                            imageView.setLayoutParams(layoutParams);
                            // The first indicator gets a different drawable from the rest,
                            // matching its wider size.
                            imageView.setImageResource(i2 == 0 ? 2131165311 : 2131165312);
                            OnboardingBinding onboardingBinding4 = this.binding;
                            if (onboardingBinding4 == null) {
                                Checks.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            onboardingBinding4.indicators.addView(imageView);
                        }
                        OnboardingBinding onboardingBinding5 = this.binding;
                        if (onboardingBinding5 == null) {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        onboardingBinding5.skipButton.setOnClickListener(new ClickDispatcher(3, this));
                        OnboardingBinding onboardingBinding6 = this.binding;
                        if (onboardingBinding6 != null) {
                            // Both button listeners receive the activity, so their actions run
                            // against this instance and its standalone flag.
                            onboardingBinding6.nextButton.setOnClickListener(new ActionClickListener(1, this));
                            // Returning here skips the throw below; this point is reached only
                            // when all four views were found.
                            return;
                        } else {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the numeric ID in i into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }

    /**
     * Immutable content for one pager page, with value equality over all five fields.
     */
    public static final class Page {
        public final String badge;
        public final List<Bullet> bullets;
        public final int iconRes;
        public final String subtitle;
        public final String title;

        public Page(int i, String str, String str2, String str3, List<Bullet> list) {
            this.iconRes = i;
            this.badge = str;
            this.title = str2;
            this.subtitle = str3;
            this.bullets = list;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Page)) {
                return false;
            }
            Page page = (Page) obj;
            // iconRes is compared by value and the other fields through Checks.areEqual. The
            // bullets are compared as lists, so equal bullets in the same order make two pages
            // equal.
            return this.iconRes == page.iconRes && Checks.areEqual(this.badge, page.badge) && Checks.areEqual(this.title, page.title) && Checks.areEqual(this.subtitle, page.subtitle) && Checks.areEqual(this.bullets, page.bullets);
        }

        @Override
        public final int hashCode() {
            // Fields are folded in the same order equals compares them, starting from iconRes *
            // 31. bullets.hashCode() is added last and called directly, so it needs a non-null
            // list.
            return this.bullets.hashCode() + ObjectHelpers.combine(this.subtitle, ObjectHelpers.combine(this.title, ObjectHelpers.combine(this.badge, this.iconRes * 31, 31), 31), 31);
        }

        @Override
        public final String toString() {
            // The label printed is "OnboardingPage", not the class name.
            return "OnboardingPage(iconRes=" + this.iconRes + ", badge=" + this.badge + ", title=" + this.title + ", subtitle=" + this.subtitle + ", bullets=" + this.bullets + ")";
        }
    }

    /**
     * One row of page content: an icon string shown as text, a bold title and a smaller subtitle.
     */
    public static final class Bullet {
        public final String icon;
        public final String subtitle;
        public final String title;

        public Bullet(String str, String str2, String str3) {
            this.icon = str;
            this.title = str2;
            this.subtitle = str3;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Bullet)) {
                return false;
            }
            Bullet bullet = (Bullet) obj;
            return Checks.areEqual(this.icon, bullet.icon) && Checks.areEqual(this.title, bullet.title) && Checks.areEqual(this.subtitle, bullet.subtitle);
        }

        @Override
        public final int hashCode() {
            // icon.hashCode() and subtitle.hashCode() are called directly, so both fields must be
            // non-null for hashing. The title is folded through ObjectHelpers.combine between
            // them.
            return this.subtitle.hashCode() + ObjectHelpers.combine(this.title, this.icon.hashCode() * 31, 31);
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("OnboardingBullet(icon=").append(this.icon).append(", title=").append(this.title).append(", subtitle=");
            // The subtitle and the closing parenthesis are appended through the helper to finish
            // the string.
            return ObjectHelpers.appendField(sb, this.subtitle, ")");
        }
    }

    /**
     * Binds Page objects into pager items, building each page's bullet rows in code instead of
     * from a layout.
     */
    public static final class PageAdapter extends RecyclerView.Adapter {
        public final List<Page> pages;

        public PageAdapter(List<Page> list) {
            // A null list is rejected at construction rather than failing later in getItemCount.
            Checks.checkNotNullParameter("pages", list);
            this.pages = list;
        }

        @Override
        public final int getItemCount() {
            return this.pages.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because onCreateViewHolder only ever returns PageViewHolder.
            PageViewHolder pageViewHolder = (PageViewHolder) viewHolder;
            Page page = this.pages.get(i);
            Checks.checkNotNullParameter("page", page);
            PageItemBinding pageItemBinding = pageViewHolder.binding;
            Context context = pageItemBinding.root.getContext();
            pageItemBinding.icon.setImageResource(page.iconRes);
            pageItemBinding.badge.setText(page.badge);
            pageItemBinding.title.setText(page.title);
            pageItemBinding.subtitle.setText(page.subtitle);
            LinearLayout linearLayout = pageItemBinding.bulletContainer;
            // Holders are recycled, so old rows must be cleared; without this, rebinding a holder
            // would stack bullets from several pages.
            linearLayout.removeAllViews();
            Iterator<Bullet> it = page.bullets.iterator();
            while (it.hasNext()) {
                Bullet next = it.next();
                // The context comes from the item root and is the same for every bullet; the check
                // fails fast if it is null.
                Checks.checkNotNull(context);
                LinearLayout linearLayout2 = new LinearLayout(context);
                // Horizontal row (orientation 0): the icon text on the left, then a vertical text
                // column.
                linearLayout2.setOrientation(0);
                // The row is full width (-1) and wraps its height (-2), with 8 px spacing above
                // and below.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, 8, 0, 8);
                linearLayout2.setLayoutParams(layoutParams);
                TextView textView = new TextView(context);
                textView.setText(next.icon);
                textView.setTextSize(18.0f);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                // A 12 px right margin separates the icon from the text column.
                layoutParams2.setMargins(0, 0, 12, 0);
                textView.setLayoutParams(layoutParams2);
                LinearLayout linearLayout3 = new LinearLayout(context);
                linearLayout3.setOrientation(1);
                // Width 0 with weight 1 makes the column take all remaining width after the icon,
                // so long subtitles wrap instead of pushing off screen.
                linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                TextView textView2 = new TextView(context);
                textView2.setText(next.title);
                textView2.setTextColor(ContextCompat.getColor(context, 2131034919));
                textView2.setTextSize(14.0f);
                // Style 1 is bold, keeping the current typeface family.
                textView2.setTypeface(textView2.getTypeface(), 1);
                TextView textView3 = new TextView(context);
                textView3.setText(next.subtitle);
                textView3.setTextColor(ContextCompat.getColor(context, 2131034920));
                textView3.setTextSize(12.0f);
                // Adds 2 px of extra line spacing with a multiplier of 1.
                textView3.setLineSpacing(2.0f, 1.0f);
                textView3.setPadding(0, 2, 0, 0);
                // The order of these addView calls sets the layout: title above subtitle, and the
                // icon to the left of the column.
                linearLayout3.addView(textView2);
                linearLayout3.addView(textView3);
                linearLayout2.addView(textView);
                linearLayout2.addView(linearLayout3);
                linearLayout.addView(linearLayout2);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
            Checks.checkNotNullParameter("parent", recyclerView);
            // Inflated against the parent for correct layout params but not attached, because the
            // RecyclerView attaches item views itself.
            View viewInflate = LayoutInflater.from(recyclerView.getContext()).inflate(2131427390, recyclerView, false);
            // As in onCreate, i tracks the ID being looked up so the exception names the first
            // missing child.
            int i = R.id.icon;
            ImageView imageView = ViewBindings.findChildViewById(viewInflate, R.id.icon);
            if (imageView != null) {
                i = R.id.bullet_container;
                LinearLayout linearLayout = ViewBindings.findChildViewById(viewInflate, R.id.bullet_container);
                if (linearLayout != null) {
                    i = R.id.txt_badge;
                    TextView textView = ViewBindings.findChildViewById(viewInflate, R.id.txt_badge);
                    if (textView != null) {
                        i = R.id.txt_subtitle;
                        TextView textView2 = ViewBindings.findChildViewById(viewInflate, R.id.txt_subtitle);
                        if (textView2 != null) {
                            i = R.id.txt_title;
                            TextView textView3 = ViewBindings.findChildViewById(viewInflate, R.id.txt_title);
                            if (textView3 != null) {
                                // The root is a ScrollView, so a page with many bullets scrolls
                                // inside its pager slot.
                                PageItemBinding pageItemBinding = new PageItemBinding((ScrollView) viewInflate, imageView, linearLayout, textView, textView2, textView3);
                                return new PageViewHolder(pageItemBinding);
                            }
                        }
                    }
                }
            }
            // Reached only when one of the five lookups returned null.
            throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
        }

        /**
         * Keeps the binding so onBindViewHolder reaches the views without new lookups.
         */
        public static final class PageViewHolder extends RecyclerView.ViewHolder {
            public final PageItemBinding binding;

            public PageViewHolder(PageItemBinding pageItemBinding) {
                super(pageItemBinding.root);
                this.binding = pageItemBinding;
            }
        }
    }
}
