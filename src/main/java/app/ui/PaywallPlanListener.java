/*
 * Dispatches paywall clicks by action code: 0 opens the monthly payment flow unless the user
 * already has a MONTHLY subscription, 1 opens the lifetime flow, and any other code opens a dialog
 * for entering a license key. The dialog is built by inflating a layout, checking that each
 * required child view exists, wrapping the kept views in a LicenseKeyDialogBinding and wiring
 * listeners. Text changes go to LicenseKeyTextWatcher, cancel goes to ClickDispatcher kind 0 with
 * the dialog, and activate goes to LicenseKeyClickListener, which also gets a
 * PaywallDismissCallback that finishes the paywall when given true.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.databinding.LicenseKeyDialogBinding;

import com.example.adblocker.licensing.SubscriptionType;
import com.example.adblocker.licensing.TrialManager;
import com.example.adblocker.ui.PaywallActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PaywallPlanListener implements View.OnClickListener {
    public final int action;
    public final PaywallActivity activity;

    public PaywallPlanListener(PaywallActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }


    @Override
    public final void onClick(View view) {
        // The codes differ from PaywallActionListener: here 0 is monthly and 1 is lifetime, and no
        // code just closes the screen.
        switch (this.action) {
            case 0:
                    int defaultIndex = PaywallActivity.DEFAULT_INDEX;
                    PaywallActivity paywallActivity = this.activity;
                    m2.j_2.f("this$0", paywallActivity);
                    // trialManager must be set on the activity, or this branch reaches throw null
                    // before any flow opens.
                    TrialManager trialManager = paywallActivity.trialManager;
                    if (trialManager == null) {
                        m2.j_2.k("trialManager");
                        throw null;
                    }
                    if (trialManager.getSubscriptionType() != SubscriptionType.MONTHLY) {
                        this.activity.openPaymentFlow("MONTHLY");
                    }

                break;
            case 1:
                    int defaultIndex2 = PaywallActivity.DEFAULT_INDEX;
                    PaywallActivity paywallActivity2 = this.activity;
                    m2.j_2.f("this$0", paywallActivity2);
                    this.activity.openPaymentFlow("LIFETIME");

                break;
            default:
                    int defaultIndex3 = PaywallActivity.DEFAULT_INDEX;
                    PaywallActivity paywallActivity3 = this.activity;
                    m2.j_2.f("this$0", paywallActivity3);
                    // The callback is created up front so it can be handed to the activate
                    // listener along with the dialog.
                    PaywallDismissCallback dismissCallback = new PaywallDismissCallback(paywallActivity3);
                    Dialog dialog = new Dialog(paywallActivity3);
                    // This requests the no-title window feature; requestWindowFeature has to run
                    // before setContentView, which comes later.
                    dialog.requestWindowFeature(1);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's
                        // own background is drawn.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    // Bind the license key dialog layout; every listed child view is required
                    View root = LayoutInflater.from(paywallActivity3).inflate(2131427381, null, false);
                    // missingId always holds the ID about to be looked up. If a lookup returns
                    // null, control falls out of the nested ifs to the throw at the end, whose
                    // message names that resource; for example, a null progress bar leaves
                    // missingId at 2131231151.
                    int missingId = 2131230828;
                    MaterialButton cancelButton = (MaterialButton) C0.d_2.p(root, 2131230828);
                    if (cancelButton != null) {
                        missingId = 2131230847;
                        MaterialButton activateButton = (MaterialButton) C0.d_2.p(root, 2131230847);
                        if (activateButton != null) {
                            missingId = 2131230940;
                            TextInputEditText keyInput = (TextInputEditText) C0.d_2.p(root, 2131230940);
                            if (keyInput != null) {
                                missingId = 2131231151;
                                ProgressBar progressBar = (ProgressBar) C0.d_2.p(root, 2131231151);
                                if (progressBar != null) {
                                    missingId = 2131231273;
                                    // Some views are checked but not kept: this TextInputLayout
                                    // and three TextViews only have to exist, and messageText is
                                    // the only TextView passed into the binding.
                                    if ((TextInputLayout) C0.d_2.p(root, 2131231273) != null) {
                                        missingId = 2131231304;
                                        if ((TextView) C0.d_2.p(root, 2131231304) != null) {
                                            missingId = 2131231305;
                                            if ((TextView) C0.d_2.p(root, 2131231305) != null) {
                                                missingId = 2131231316;
                                                TextView messageText = (TextView) C0.d_2.p(root, 2131231316);
                                                if (messageText != null) {
                                                    missingId = 2131231340;
                                                    if ((TextView) C0.d_2.p(root, 2131231340) != null) {
                                                        // The layout's root must be a LinearLayout, or this
                                                        // cast throws ClassCastException.
                                                        LinearLayout rootLayout = (LinearLayout) root;
                                                        LicenseKeyDialogBinding dialogBinding = new LicenseKeyDialogBinding(rootLayout, cancelButton, activateButton, keyInput, progressBar,
                                                                messageText);
                                                        // Content is set only after every lookup has
                                                        // succeeded, so a missing view leaves the dialog
                                                        // unshown.
                                                        dialog.setContentView(rootLayout);
                                                        // The text watcher and the activate listener share
                                                        // the same binding, so both act on the same progress
                                                        // bar and message views.
                                                        keyInput.addTextChangedListener(new LicenseKeyTextWatcher(dialogBinding, keyInput));
                                                        cancelButton.setOnClickListener(new ClickDispatcher(0, dialog));
                                                        activateButton.setOnClickListener(new LicenseKeyClickListener(keyInput, dialogBinding, paywallActivity3, dialog, dismissCallback));
                                                        dialog.show();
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
                    // This is reached only when a lookup returned null; getResourceName turns
                    // missingId into a readable resource name for the message.
                    String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
                    throw new NullPointerException(message);
        }
    }
}
