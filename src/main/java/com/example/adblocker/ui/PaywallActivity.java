/*
 * Shows a paywall screen whose texts, button states and close control depend on the user's current
 * subscription and trial status, as read from TrialManager. A caller opens it through Launcher
 * with a reason string. onCreate inflates the layout, collects the required views into a binding
 * and hands over to setUpScreen, which fills in the screen and attaches the click and back
 * handlers. A chosen plan is passed to a payment web view screen through openPaymentFlow. When the
 * user comes back, onResume compares the current subscription with the one captured at setup and
 * closes the paywall once an upgrade has taken effect.
 */
package com.example.adblocker.ui;

import text.StringConcat;

import support.CommonUtils;

import app.ui.PaywallActionListener;
import app.ui.PaywallPlanListener;
import app.ui.PaywallBackCallback;

import collections.CollectionUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.adblocker.licensing.SubscriptionType;
import com.example.adblocker.licensing.TrialManager;
import com.google.android.material.button.MaterialButton;

import checks.Checks;

import compat.BaseActivity;

import databinding.ActivityPaywallBinding;

/**
 * The fields are public and stay null until onCreate and setUpScreen assign them. Each read of
 * trialManager or binding below first checks for null and throws through
 * Checks.throwUninitialized, naming the field.
 */
public final class PaywallActivity extends BaseActivity {
    public static final int DEFAULT_INDEX;
    public TrialManager trialManager;
    /**
     * Captured once in setUpScreen. onResume compares it with the live value to tell whether the
     * user upgraded after the paywall was shown.
     */
    public SubscriptionType subscriptionType;
    /**
     * Exists only when every required view was found in onCreate. Otherwise onCreate throws before
     * assigning it.
     */
    public ActivityPaywallBinding binding;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Static entry point that builds the Intent, so callers only pass a context and a reason.
     */
    public static final class Launcher {
        public static void launchPaywall(Context context, String reason) {
            Checks.checkNotNullParameter("context", context);
            Intent intent = new Intent(context, PaywallActivity.class);
            intent.putExtra("EXTRA_REASON", reason);
            // Only the exact reason TRIAL_EXPIRED adds the extra launch flags. Any other reason
            // starts the activity with the intent's default flags.
            if (Checks.areEqual(reason, "TRIAL_EXPIRED")) {
                intent.addFlags(335544320);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and before inflation, so the inflated views
        // pick up its attributes.
        setTheme(2131821100);
        super.onCreate(savedInstanceState);
        // Inflated without a parent and left unattached. The root becomes the content view only
        // after all required views have been found.
        View root = getLayoutInflater().inflate(2131427361, null, false);
        // Each required view is looked up in turn; the id of the first missing one is reported.
        int missingId = 2131230834;
        // missingId is set to each id just before its lookup. When a lookup returns null, the
        // chain falls through to the throw at the end holding exactly that id.
        MaterialButton firstButton = (MaterialButton) CommonUtils.findChildViewById(root, 2131230834);
        if (firstButton != null) {
            missingId = 2131230837;
            ImageButton closeButton = (ImageButton) CommonUtils.findChildViewById(root, 2131230837);
            if (closeButton != null) {
                missingId = 2131230839;
                TextView firstLabel = (TextView) CommonUtils.findChildViewById(root, 2131230839);
                if (firstLabel != null) {
                    missingId = 2131230845;
                    MaterialButton secondButton = (MaterialButton) CommonUtils.findChildViewById(root, 2131230845);
                    if (secondButton != null) {
                        missingId = 2131230852;
                        LinearLayout firstRow = (LinearLayout) CommonUtils.findChildViewById(root, 2131230852);
                        if (firstRow != null) {
                            missingId = 2131230853;
                            LinearLayout secondRow = (LinearLayout) CommonUtils.findChildViewById(root, 2131230853);
                            if (secondRow != null) {
                                missingId = 2131230982;
                                // The frame, the image and one text view are only checked for
                                // presence. They are not kept in the binding.
                                if ((FrameLayout) CommonUtils.findChildViewById(root, 2131230982) != null) {
                                    missingId = 2131230999;
                                    if ((ImageView) CommonUtils.findChildViewById(root, 2131230999) != null) {
                                        missingId = 2131231013;
                                        LinearLayout thirdRow = (LinearLayout) CommonUtils.findChildViewById(root, 2131231013);
                                        if (thirdRow != null) {
                                            missingId = 2131231014;
                                            LinearLayout fourthRow = (LinearLayout) CommonUtils.findChildViewById(root, 2131231014);
                                            if (fourthRow != null) {
                                                missingId = 2131231309;
                                                TextView firstText = (TextView) CommonUtils.findChildViewById(root, 2131231309);
                                                if (firstText != null) {
                                                    missingId = 2131231323;
                                                    TextView secondText = (TextView) CommonUtils.findChildViewById(root, 2131231323);
                                                    if (secondText != null) {
                                                        missingId = 2131231324;
                                                        if ((TextView) CommonUtils.findChildViewById(root, 2131231324) != null) {
                                                            missingId = 2131231332;
                                                            TextView thirdText = (TextView) CommonUtils.findChildViewById(root, 2131231332);
                                                            if (thirdText != null) {
                                                                missingId = 2131231344;
                                                                TextView fourthText = (TextView) CommonUtils.findChildViewById(root, 2131231344);
                                                                if (fourthText != null) {
                                                                    // The layout's root must be a ScrollView. Any other
                                                                    // root type makes this cast throw
                                                                    // ClassCastException.
                                                                    ScrollView scrollView = (ScrollView) root;
                                                                    this.binding = new ActivityPaywallBinding(scrollView, firstButton,
                                                                            closeButton, firstLabel, secondButton, firstRow, secondRow,
                                                                            thirdRow, fourthRow, firstText, secondText, thirdText,
                                                                            fourthText);
                                                                    setContentView(scrollView);
                                                                    // setUpScreen reads binding, so it must run after
                                                                    // the binding has been assigned here.
                                                                    setUpScreen();
                                                                    return;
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
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its resource name for the message.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    private void setUpScreen() {
        // Stored in the field so that onResume can reuse it. If it is null, the guard throws, so
        // setup never finishes without a manager.
        TrialManager instance = TrialManager.Companion.getInstance(this);
        this.trialManager = instance;
        if (instance == null) {
            Checks.throwUninitialized("trialManager");
            throw null;
        }
        // This value goes into the field for onResume's comparison. The switch below uses a second
        // call to the same getter.
        this.subscriptionType = instance.getSubscriptionType();
        TrialManager trialManager = this.trialManager;
        if (trialManager == null) {
            Checks.throwUninitialized("trialManager");
            throw null;
        }
        SubscriptionType subscriptionType = trialManager.getSubscriptionType();
        TrialManager accessManager = this.trialManager;
        if (accessManager == null) {
            Checks.throwUninitialized("trialManager");
            throw null;
        }
        // The close button is visible (0) only when the manager reports access. Without access it
        // is gone (8) and takes no space in the layout.
        boolean hasAccess = accessManager.getHasAccess();
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        ((ImageButton) binding.closeButton).setVisibility(hasAccess ? 0 : 8);
        // There are three outcomes: MONTHLY and TRIAL get their own texts, and every other value,
        // such as EXPIRED or LIFETIME, falls to default. A null type would throw
        // NullPointerException at the switch, as Java does for switches on enums.
        switch (subscriptionType) {
            case MONTHLY:
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                // A monthly subscriber sees the plan as current. The monthly button is disabled
                // and drawn at 0.6 alpha, and the monthly card stops taking clicks, which leaves
                // the lifetime option as the way to upgrade.
                binding.statusText.setText("\u2713 Monthly Plan Active");
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.statusText.setVisibility(0);
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.titleText.setText("Upgrade to Lifetime Pro");
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.monthlyButton.setText("Current Plan");
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.monthlyButton.setEnabled(false);
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.monthlyButton.setAlpha(0.6f);
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                ((LinearLayout) binding.monthlyCard).setClickable(false);
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.lifetimeButton.setText("Switch to Lifetime (\u20a610,000)");
                break;
            case TRIAL:
                TrialManager trialDaysManager = this.trialManager;
                if (trialDaysManager == null) {
                    Checks.throwUninitialized("trialManager");
                    throw null;
                }
                // Days take priority over hours. With 3 days left the status reads "⏱ 3 days
                // remaining in your free trial". With 0 or fewer days it falls back to the hours
                // count, so 5 hours gives "⏱ 5 hours remaining in your free trial".
                int trialDaysRemaining = trialDaysManager.getTrialDaysRemaining();
                String remainingText;
                if (trialDaysRemaining > 0) {
                    remainingText = StringConcat.concat("\u23f1 ", trialDaysRemaining, " days remaining in your free trial");
                } else {
                    TrialManager trialHoursManager = this.trialManager;
                    if (trialHoursManager == null) {
                        Checks.throwUninitialized("trialManager");
                        throw null;
                    }
                    remainingText = "\u23f1 " + trialHoursManager.getTrialHoursRemaining() + " hours remaining in your free trial";
                }
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.statusText.setText(remainingText);
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.statusText.setVisibility(0);
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.titleText.setText("Upgrade to AdBlock Pro");
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                // The trial and default branches explicitly set the monthly button and card to
                // enabled, full opacity and clickable, the opposite of the MONTHLY branch. Each
                // branch therefore sets every state it relies on.
                binding.monthlyButton.setText("Subscribe Monthly");
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.monthlyButton.setEnabled(true);
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.monthlyButton.setAlpha(1.0f);
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                ((LinearLayout) binding.monthlyCard).setClickable(true);
                break;
            default:
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                // For expired and any other type, the status line is hidden and the title says the
                // trial has ended. The lifetime button keeps its layout text, since only the
                // MONTHLY branch changes it.
                binding.statusText.setVisibility(8);
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.titleText.setText("Your Free Trial Has Ended");
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.monthlyButton.setText("Subscribe Monthly");
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.monthlyButton.setEnabled(true);
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.monthlyButton.setAlpha(1.0f);
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                ((LinearLayout) binding.monthlyCard).setClickable(true);
                break;
        }
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        ((ImageButton) binding.closeButton).setOnClickListener(new PaywallActionListener(this, 0));
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        binding.monthlyButton.setOnClickListener(new PaywallPlanListener(this, 0));
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        ((LinearLayout) binding.monthlyCard).setOnClickListener(new PaywallActionListener(this, 1));
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        binding.lifetimeButton.setOnClickListener(new PaywallPlanListener(this, 1));
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        binding.lifetimeCard.setOnClickListener(new PaywallActionListener(this, 2));
        if (binding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        binding.secondaryLink.setOnClickListener(new PaywallPlanListener(this, 2));
        // Back presses are routed to PaywallBackCallback, registered with this activity as its
        // owner.
        getBackDispatcher().addCallback(this, new PaywallBackCallback(this));
    }

    /**
     * Starts the payment web view with the chosen plan in EXTRA_PLAN_TYPE. planType is passed
     * through unchecked, and the paywall is not finished here. Returning from payment therefore
     * resumes this activity and runs the upgrade check in onResume.
     */
    public final void openPaymentFlow(String planType) {
        Intent intent = new Intent(this, PaymentWebViewActivity.class);
        intent.putExtra("EXTRA_PLAN_TYPE", planType);
        startActivity(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // trialManager is assigned during onCreate, which runs before the first onResume, so this
        // guard fires only if setup did not assign it.
        TrialManager trialManager = this.trialManager;
        if (trialManager == null) {
            Checks.throwUninitialized("trialManager");
            throw null;
        }
        // This is the live subscription, compared against the value captured in setUpScreen.
        SubscriptionType subscriptionType = trialManager.getSubscriptionType();
        // Close once a lifetime plan exists, or once a trial/expired user has become monthly.
        if (subscriptionType == SubscriptionType.LIFETIME || CollectionUtils.contains(CommonUtils.listOf(new SubscriptionType[]{SubscriptionType.TRIAL,
                SubscriptionType.EXPIRED}), this.subscriptionType) && subscriptionType == SubscriptionType.MONTHLY) {
            // Because && binds tighter than ||, LIFETIME closes the screen on its own. For
            // example, a screen opened during TRIAL that now reads MONTHLY finishes. A screen
            // opened as MONTHLY that still reads MONTHLY stays open, so the lifetime upgrade
            // remains offered.
            finish();
        }
    }
}
