/*
 * Builds and drives a settings screen: w inflates the layout and gathers its views into a
 * SettingsBinding, E ties that binding to stored preferences and click listeners, and
 * refreshSubscriptionUi rewrites the subscription card from TrialManager's current state. All
 * three share the binding field, which w sets and x clears, so any method that touches views must
 * run between those two. Preferences come from the "adblock_prefs" store, and the switches and the
 * DNS row get listeners built with that same store. refreshSubscriptionUi runs once while E ties
 * up the view and again from A.
 */
package com.example.adblocker.ui;

import D0.L_2;

import O.c_2;

import databinding.SettingsBinding;

import app.ui.RulesViewModel;
import app.ui.RulesViewModelFactory;
import app.ui.StartOnBootListener;
import app.ui.CheckedChangeHandler;
import app.ui.AutoUpdateToggleListener;
import app.ui.SettingsButtonClickListener;
import app.ui.SettingsActionClickListener;
import app.ui.EntryOrDnsClickListener;
import app.ui.ObserveBlocklistSizeJob;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import com.example.adblocker.licensing.SubscriptionType;
import com.example.adblocker.licensing.TrialManager;
import com.google.android.material.button.MaterialButton;

import e0.l_2;

import m2.j_2;

import t2.i_2;

/**
 * Views reach the rest of the class only through the binding field, never through fresh lookups.
 */
public final class SettingsFragment extends l_2 {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Set by w and nulled by x; every read below goes back to the field instead of keeping a local
     * copy across calls.
     */
    public SettingsBinding binding;
    /**
     * Assigned in E from ViewModelProvider; no other method in this class reads it.
     */
    public RulesViewModel viewModel;

    /**
     * Inflates without attaching to container, then looks up each required view by ID; the nesting
     * means the binding is built only when every lookup returned non-null.
     */
    @Override
    public final View w(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        j_2.f("inflater", inflater);
        View inflate = inflater.inflate(2131427385, container, false);

        // i always holds the ID of the view about to be looked up, so when a lookup returns null
        // the code drops out of the nesting and the message below names exactly that view.
        int i = 2131230838;
        MaterialButton materialButton = (MaterialButton) C0.d_2.p(inflate, 2131230838);
        if (materialButton != null) {
            i = 2131230844;
            MaterialButton materialButton2 = (MaterialButton) C0.d_2.p(inflate, 2131230844);
            if (materialButton2 != null) {
                i = 2131230846;
                MaterialButton materialButton3 = (MaterialButton) C0.d_2.p(inflate, 2131230846);
                if (materialButton3 != null) {
                    i = 2131230856;
                    // The card, one layout and one text view are checked for presence but not
                    // kept, because the binding constructor does not take them.
                    if (((CardView) C0.d_2.p(inflate, 2131230856)) != null) {
                        i = 2131231005;
                        LinearLayout linearLayout = (LinearLayout) C0.d_2.p(inflate, 2131231005);
                        if (linearLayout != null) {
                            i = 2131231006;
                            LinearLayout linearLayout2 = (LinearLayout) C0.d_2.p(inflate, 2131231006);
                            if (linearLayout2 != null) {
                                i = 2131231008;
                                LinearLayout linearLayout3 = (LinearLayout) C0.d_2.p(inflate, 2131231008);
                                if (linearLayout3 != null) {
                                    i = 2131231009;
                                    LinearLayout linearLayout4 = (LinearLayout) C0.d_2.p(inflate, 2131231009);
                                    if (linearLayout4 != null) {
                                        i = 2131231015;
                                        if (((LinearLayout) C0.d_2.p(inflate, 2131231015)) != null) {
                                            i = 2131231237;
                                            SwitchCompat switchCompat = (SwitchCompat) C0.d_2.p(inflate, 2131231237);
                                            if (switchCompat != null) {
                                                i = 2131231238;
                                                SwitchCompat switchCompat2 = (SwitchCompat) C0.d_2.p(inflate, 2131231238);
                                                if (switchCompat2 != null) {
                                                    i = 2131231239;
                                                    SwitchCompat switchCompat3 = (SwitchCompat) C0.d_2.p(inflate, 2131231239);
                                                    if (switchCompat3 != null) {
                                                        i = 2131231294;
                                                        TextView textView = (TextView) C0.d_2.p(inflate, 2131231294);
                                                        if (textView != null) {
                                                            i = 2131231297;
                                                            TextView textView2 = (TextView) C0.d_2.p(inflate, 2131231297);
                                                            if (textView2 != null) {
                                                                i = 2131231302;
                                                                TextView textView3 = (TextView) C0.d_2.p(inflate, 2131231302);
                                                                if (textView3 != null) {
                                                                    i = 2131231303;
                                                                    if (((TextView) C0.d_2.p(inflate, 2131231303)) != null) {
                                                                        i = 2131231337;
                                                                        TextView textView4 = (TextView) C0.d_2.p(inflate, 2131231337);
                                                                        if (textView4 != null) {
                                                                            i = 2131231338;
                                                                            TextView textView5 = (TextView) C0.d_2.p(inflate, 2131231338);
                                                                            if (textView5 != null) {
                                                                                i = 2131231339;
                                                                                TextView textView6 = (TextView) C0.d_2.p(inflate, 2131231339);
                                                                                if (textView6 != null) {
                                                                                    // Arguments are positional and must follow
                                                                                    // SettingsBinding's constructor order: root
                                                                                    // ScrollView, three buttons, four layouts, three
                                                                                    // switches, six text views. Swapping two of the same
                                                                                    // type still compiles but wires the wrong view.
                                                                                    SettingsBinding binding = new SettingsBinding((ScrollView) inflate, materialButton, materialButton2, materialButton3, linearLayout, linearLayout2, linearLayout3, linearLayout4, switchCompat, switchCompat2, switchCompat3, textView, textView2, textView3, textView4, textView5, textView6);
                                                                                    this.binding = binding;
                                                                                    ScrollView root = binding.getRoot();
                                                                                    j_2.e("getRoot(...)", root);
                                                                                    return root;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the saved ID into a readable
        // resource name for the exception message.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Ties up the freshly built view in a fixed order: view model, subscription card, preference
     * switches, row listeners, then the blocklist job. It relies on w having set binding first.
     */
    @Override
    public final void E(View view) {
        j_2.f("view", view);
        // ViewModelProvider returns the RulesViewModel already stored for the owner when one
        // exists, and only otherwise asks RulesViewModelFactory to build one.
        this.viewModel = new ViewModelProvider(H(), new RulesViewModelFactory(I())).get(RulesViewModel.class);

        // Runs before any listener is attached, so the card is filled from TrialManager as part of
        // building the view.
        refreshSubscriptionUi();

        SettingsBinding settingsBinding = this.binding;
        j_2.c(settingsBinding);
        settingsBinding.upgradeButton.setOnClickListener(new SettingsButtonClickListener(this, 2));

        // Mode 0 is the private mode; the switch and DNS-row listeners below are given this same
        // object, so reads here and their writes share one store.
        SharedPreferences sharedPreferences = I().getSharedPreferences("adblock_prefs", 0);

        SettingsBinding settingsBinding2 = this.binding;
        j_2.c(settingsBinding2);
        // Each switch is given its stored value before its listener is attached; setChecked
        // notifies a registered change listener, so this order keeps the initial fill from
        // counting as a user toggle. Defaults are start_on_boot off, show_notification and
        // auto_update on.
        settingsBinding2.startOnBootSwitch.setChecked(sharedPreferences.getBoolean("start_on_boot", false));
        SettingsBinding settingsBinding3 = this.binding;
        j_2.c(settingsBinding3);
        settingsBinding3.startOnBootSwitch.setOnCheckedChangeListener(new StartOnBootListener(sharedPreferences));

        SettingsBinding settingsBinding4 = this.binding;
        j_2.c(settingsBinding4);
        settingsBinding4.showNotificationSwitch.setChecked(sharedPreferences.getBoolean("show_notification", true));
        SettingsBinding settingsBinding5 = this.binding;
        j_2.c(settingsBinding5);
        settingsBinding5.showNotificationSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(0, sharedPreferences));

        SettingsBinding settingsBinding6 = this.binding;
        j_2.c(settingsBinding6);
        settingsBinding6.autoUpdateSwitch.setChecked(sharedPreferences.getBoolean("auto_update", true));
        SettingsBinding settingsBinding7 = this.binding;
        j_2.c(settingsBinding7);
        // Unlike the other two switch listeners, this one is handed the fragment as well as the
        // preferences.
        settingsBinding7.autoUpdateSwitch.setOnCheckedChangeListener(new AutoUpdateToggleListener(sharedPreferences, this));

        SettingsBinding settingsBinding8 = this.binding;
        j_2.c(settingsBinding8);
        settingsBinding8.updateButton.setOnClickListener(new SettingsButtonClickListener(this, 0));

        SettingsBinding settingsBinding9 = this.binding;
        j_2.c(settingsBinding9);
        settingsBinding9.actionButton.setOnClickListener(new SettingsActionClickListener(this, 0));

        String string = sharedPreferences.getString("dns_server", "1.1.1.1");
        // getString gives the default only when the key is absent; this extra null check keeps
        // hashCode below from ever running on null.
        if (string == null) string = "1.1.1.1";

        // Known DNS servers get a provider label, anything else is shown as custom
        String displayName;
        int hashCode = string.hashCode();
        if (hashCode != -469317610) {
            if (hashCode != 419110554) {
                if (hashCode == 1901619834 && string.equals("1.1.1.1")) {
                    displayName = "Cloudflare (1.1.1.1)";
                } else {
                    displayName = c_2.e("Custom (", string, ")");
                }
            } else if (string.equals("9.9.9.9")) {
                displayName = "Quad9 (9.9.9.9)";
            } else {
                displayName = c_2.e("Custom (", string, ")");
            }
        } else if (string.equals("8.8.8.8")) {
            displayName = "Google (8.8.8.8)";
        } else {
            displayName = c_2.e("Custom (", string, ")");
        }

        SettingsBinding settingsBinding10 = this.binding;
        j_2.c(settingsBinding10);
        settingsBinding10.dnsServerText.setText(displayName);
        SettingsBinding settingsBinding11 = this.binding;
        j_2.c(settingsBinding11);
        // The label is set only here, once per call of E; the row listener receives the same
        // preferences object that supplied dns_server.
        settingsBinding11.dnsServerRow.setOnClickListener(new EntryOrDnsClickListener(this, 1, sharedPreferences));

        SettingsBinding settingsBinding12 = this.binding;
        j_2.c(settingsBinding12);
        // Literal text, not derived from any value in this class.
        settingsBinding12.versionText.setText("Version 1.3.3 • Tap to check for updates");

        SettingsBinding settingsBinding13 = this.binding;
        j_2.c(settingsBinding13);
        settingsBinding13.secondaryActionRow.setOnClickListener(new SettingsActionClickListener(this, 1));

        SettingsBinding settingsBinding14 = this.binding;
        j_2.c(settingsBinding14);
        settingsBinding14.menuRow.setOnClickListener(new SettingsButtonClickListener(this, 1));

        SettingsBinding settingsBinding15 = this.binding;
        j_2.c(settingsBinding15);
        settingsBinding15.actionRow.setOnClickListener(new SettingsActionClickListener(this, 2));

        // Started last, once every view and listener is in place, with this fragment passed into
        // ObserveBlocklistSizeJob.
        L_2.W(L_2.N(k()), null, null, new ObserveBlocklistSizeJob(this, null), 3);
    }

    /**
     * Re-reads the subscription state each time it runs, so a plan change made elsewhere reaches
     * the card without rebuilding the view; binding must still be set when it runs.
     */
    @Override
    public final void A() {
        this.C = true;
        refreshSubscriptionUi();
    }

    /**
     * Rewrites title, detail, license line and upgrade button from TrialManager's
     * SubscriptionType. MONTHLY, EXPIRED and TRIAL break to the shared tail that shows the upgrade
     * button; LIFETIME hides it and returns early; any other value returns without touching the
     * views.
     */
    public final void refreshSubscriptionUi() {
        TrialManager trialManager = TrialManager.Companion.getInstance(I());
        SubscriptionType subscriptionType = trialManager.getSubscriptionType();
        switch (subscriptionType) {
            case MONTHLY: {
                SettingsBinding settingsBinding = this.binding;
                j_2.c(settingsBinding);
                settingsBinding.subscriptionTitleText.setText("✓ AdBlock Pro — Monthly");
                Long proMonthlyDaysRemaining = trialManager.getProMonthlyDaysRemaining();
                String storedExpiry = trialManager.getStoredExpiry();

                SettingsBinding settingsBinding2 = this.binding;
                j_2.c(settingsBinding2);
                settingsBinding2.subscriptionDetailText.setText((storedExpiry != null && !i_2.v0(storedExpiry)) ? A.c_2.i("Renews/Expires: ", storedExpiry) : "Monthly subscription active");

                // A null count or one above 7 takes the normal path; 7 or fewer, including 0 or a
                // negative count, takes the warning path. Example: 12 days gives the " (12 days
                // left)" suffix, while 5 days puts "5 days" into the warning title.
                if (proMonthlyDaysRemaining == null || proMonthlyDaysRemaining > 7) {
                    SettingsBinding settingsBinding3 = this.binding;
                    j_2.c(settingsBinding3);
                    settingsBinding3.subscriptionTitleText.setText("✓ AdBlock Pro — Monthly");
                    // The days suffix is built only when a count exists; with an expiry but no
                    // count an empty string is passed instead, and with a null expiry or one
                    // rejected by i_2.v0 the detail falls back to the plain active message.
                    String str2 = storedExpiry != null && !i_2.v0(storedExpiry) ? c_2.e("Renews/Expires: ", storedExpiry, proMonthlyDaysRemaining != null ? " (" + proMonthlyDaysRemaining + " days left)" : "") : "Monthly subscription active";

                    SettingsBinding settingsBinding4 = this.binding;
                    j_2.c(settingsBinding4);
                    settingsBinding4.subscriptionDetailText.setText(str2);
                    SettingsBinding settingsBinding5 = this.binding;
                    j_2.c(settingsBinding5);
                    settingsBinding5.upgradeButton.setText("Switch to Lifetime Pro");
                } else {
                    // Singular only for exactly 1: the Long is unboxed for the compare, so 1 gives
                    // "1 day" and 3 gives "3 days".
                    String plural = proMonthlyDaysRemaining == 1 ? "1 day" : proMonthlyDaysRemaining + " days";
                    SettingsBinding settingsBinding6 = this.binding;
                    j_2.c(settingsBinding6);
                    settingsBinding6.subscriptionTitleText.setText("⚠️ AdBlock Pro — " + plural + " Remaining");

                    // When no expiry is stored, "Soon" takes the place of the date.
                    String str3 = c_2.e("Renews/Expires: ", storedExpiry != null ? storedExpiry : "Soon", " • Tap to renew or extend");

                    SettingsBinding settingsBinding7 = this.binding;
                    j_2.c(settingsBinding7);
                    settingsBinding7.subscriptionDetailText.setText(str3);
                    SettingsBinding settingsBinding8 = this.binding;
                    j_2.c(settingsBinding8);
                    settingsBinding8.upgradeButton.setText("Renew / Switch to Lifetime");
                }

                String monthlyLicenseKey = trialManager.getStoredLicenseKey();
                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so without a key the license
                // line takes no space at all.
                if (monthlyLicenseKey != null && !i_2.v0(monthlyLicenseKey)) {
                    SettingsBinding settingsBinding24 = this.binding;
                    j_2.c(settingsBinding24);
                    settingsBinding24.licenseKeyText.setText("License: " + monthlyLicenseKey);
                    SettingsBinding settingsBinding25 = this.binding;
                    j_2.c(settingsBinding25);
                    settingsBinding25.licenseKeyText.setVisibility(0);
                } else {
                    SettingsBinding settingsBinding26 = this.binding;
                    j_2.c(settingsBinding26);
                    settingsBinding26.licenseKeyText.setVisibility(8);
                }
                break;
            }
            case LIFETIME: {
                SettingsBinding settingsBinding9 = this.binding;
                j_2.c(settingsBinding9);
                settingsBinding9.subscriptionTitleText.setText("⭐ AdBlock Pro — Lifetime");
                SettingsBinding settingsBinding10 = this.binding;
                j_2.c(settingsBinding10);
                settingsBinding10.subscriptionDetailText.setText("Never expires • All features unlocked");

                String storedLicenseKey = trialManager.getStoredLicenseKey();
                if (storedLicenseKey != null && !i_2.v0(storedLicenseKey)) {
                    SettingsBinding settingsBinding11 = this.binding;
                    j_2.c(settingsBinding11);
                    settingsBinding11.licenseKeyText.setText("License: " + storedLicenseKey);
                    SettingsBinding settingsBinding12 = this.binding;
                    j_2.c(settingsBinding12);
                    settingsBinding12.licenseKeyText.setVisibility(0);
                } else {
                    SettingsBinding settingsBinding13 = this.binding;
                    j_2.c(settingsBinding13);
                    settingsBinding13.licenseKeyText.setVisibility(8);
                }

                SettingsBinding settingsBinding14 = this.binding;
                j_2.c(settingsBinding14);
                // Returns instead of breaking so the shared tail cannot make the button visible
                // again.
                settingsBinding14.upgradeButton.setVisibility(8);
                return;
            }
            case EXPIRED: {
                SettingsBinding settingsBinding15 = this.binding;
                j_2.c(settingsBinding15);
                settingsBinding15.subscriptionTitleText.setText("⚠ Trial Expired");
                SettingsBinding settingsBinding16 = this.binding;
                j_2.c(settingsBinding16);
                settingsBinding16.subscriptionDetailText.setText("Upgrade to continue ad blocking protection");

                SettingsBinding settingsBinding17 = this.binding;
                j_2.c(settingsBinding17);
                // The views keep whatever an earlier call set, so a license line shown for a
                // previous plan must be hidden explicitly here and in TRIAL.
                settingsBinding17.licenseKeyText.setVisibility(8);
                SettingsBinding settingsBinding18 = this.binding;
                j_2.c(settingsBinding18);
                settingsBinding18.upgradeButton.setText("Upgrade Now →");
                break;
            }
            case TRIAL: {
                SettingsBinding settingsBinding19 = this.binding;
                j_2.c(settingsBinding19);
                settingsBinding19.subscriptionTitleText.setText("🛡 Free Trial");

                int trialDaysRemaining = trialManager.getTrialDaysRemaining();
                // Whole days are shown while above zero; otherwise the hours count is used, for
                // example 0 days and 14 hours gives "14 hours remaining".
                String str4 = trialDaysRemaining > 0 ? trialDaysRemaining + " days remaining" : trialManager.getTrialHoursRemaining() + " hours remaining";

                SettingsBinding settingsBinding20 = this.binding;
                j_2.c(settingsBinding20);
                settingsBinding20.subscriptionDetailText.setText(str4);
                SettingsBinding settingsBinding21 = this.binding;
                j_2.c(settingsBinding21);
                settingsBinding21.licenseKeyText.setVisibility(8);
                SettingsBinding settingsBinding22 = this.binding;
                j_2.c(settingsBinding22);
                settingsBinding22.upgradeButton.setText("Upgrade to Pro →");
                break;
            }
            // Leaves every view as the previous call left it, including the upgrade button's
            // visibility.
            default:
                return;
        }

        // Needed because an earlier LIFETIME render may have hidden the button, and each of the
        // three states that reach here must show it again.
        SettingsBinding settingsBinding23 = this.binding;
        j_2.c(settingsBinding23);
        settingsBinding23.upgradeButton.setVisibility(0);
    }

    /**
     * After the binding is cleared, any method that reads it, refreshSubscriptionUi included, must
     * not run again until w sets it anew.
     */
    @Override
    public final void x() {
        this.C = true;
        this.binding = null;
    }
}
