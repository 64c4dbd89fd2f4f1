/*
 * Dispatches a click to one of five actions selected by mode, and casts target to the object that
 * mode needs. Modes 0 and 2 dismiss a dialog, and mode 3 finishes onboarding. Mode 4 builds the
 * add-rule dialog for a rules fragment and wires its Add button to AddRuleClickListener. Mode 1
 * toggles protection. If the VPN service is running, it is sent a stop action. Otherwise the user
 * goes to the paywall when access is missing, or through the system VPN consent flow, which ends
 * in a service start.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;


import com.example.adblocker.R;
import com.example.adblocker.licensing.TrialManager;
import com.example.adblocker.ui.MainActivity;
import com.example.adblocker.ui.OnboardingActivity;
import com.example.adblocker.ui.PaywallActivity;
import com.example.adblocker.vpn.AdBlockVpnService;

public final class ClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity;
        switch (this.mode) {
            case 0:
                Dialog dialog = (Dialog) target;
                m2.j_2.f("$dialog", dialog);
                dialog.dismiss();
                return;
            case 1:
                mainActivity = (MainActivity) target;
                m2.j_2.f("this$0", mainActivity);
                // The stop path comes before any access check, so protection can be turned off
                // even after access has lapsed.
                if (AdBlockVpnService.isRunning) {
                    Intent stopIntent = new Intent(mainActivity, AdBlockVpnService.class).setAction("com.example.adblocker.STOP_VPN");
                    mainActivity.startService(stopIntent);
                    return;
                }
                TrialManager trialManager = mainActivity.trialManager;
                if (trialManager == null) {
                    m2.j_2.k("trialManager");
                    throw null;
                } else if (!trialManager.getHasAccess()) {
                    Intent paywallIntent = new Intent(mainActivity, PaywallActivity.class);
                    paywallIntent.putExtra("EXTRA_REASON", "TRIAL_EXPIRED");
                    if (m2.j_2.a("TRIAL_EXPIRED", "TRIAL_EXPIRED")) {
                        paywallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    mainActivity.startActivity(paywallIntent);
                } else {
                    // Access is read a second time before VPN permission is requested, and a false
                    // result here also leads to the paywall.
                    TrialManager recheckedManager = mainActivity.trialManager;
                    if (recheckedManager == null) {
                        m2.j_2.k("trialManager");
                        throw null;
                    } else if (!recheckedManager.getHasAccess()) {
                        Intent paywallIntent = new Intent(mainActivity, PaywallActivity.class);
                        paywallIntent.putExtra("EXTRA_REASON", "TRIAL_EXPIRED");
                        if (m2.j_2.a("TRIAL_EXPIRED", "TRIAL_EXPIRED")) {
                            paywallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        mainActivity.startActivity(paywallIntent);
                    } else {
                        // VpnService.prepare returns an intent while the user has not yet given
                        // consent. That intent goes to the activity's permission launcher, whose
                        // result callback starts the service, so this method returns without
                        // starting it.
                        Intent permissionIntent = VpnService.prepare(mainActivity);
                        if (permissionIntent != null) {
                            mainActivity.getPermissionLauncher().launch(permissionIntent);
                            return;
                        }
                        Intent startIntent = new Intent(mainActivity, AdBlockVpnService.class).setAction("com.example.adblocker.START_VPN");
                        // From API 26 the start goes through startForegroundService, which
                        // requires the service to call startForeground soon after it starts; older
                        // versions use a plain startService.
                        if (Build.VERSION.SDK_INT >= 26) {
                            androidx.core.content.ContextCompat.startForegroundService(mainActivity, startIntent);
                        } else {
                            mainActivity.startService(startIntent);
                        }
                    }
                }
                // Every branch of mode 1 ends here, whether it opened the paywall or started the
                // service.
                return;
            case 2:
                Dialog updateDialog = (Dialog) target;
                m2.j_2.f("$dialog", updateDialog);
                updateDialog.dismiss();
                return;
            case 3:
                OnboardingActivity onboardingActivity = (OnboardingActivity) target;
                int onboardingArg = OnboardingActivity.ZERO;
                m2.j_2.f("this$0", onboardingActivity);
                onboardingActivity.finishOnboarding();
                return;
            case 4:
                RulesFragment rulesFragment = (RulesFragment) target;
                int rulesArg = RulesFragment.DEFAULT_ID;
                m2.j_2.f("this$0", rulesFragment);
                // The dialog view is inflated with a null parent, so layout parameters on its root
                // in the layout file are not applied.
                View dialogView = LayoutInflater.from(rulesFragment.I()).inflate(R.layout.dialog_add_rule, null);
                EditText editText = (EditText) dialogView.findViewById(R.id.et_rule_input);
                RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.rg_rule_type);
                RadioButton blacklistButton = (RadioButton) dialogView.findViewById(R.id.rb_blacklist);
                RadioButton whitelistButton = (RadioButton) dialogView.findViewById(R.id.rb_whitelist);
                // Exactly one of the two buttons is checked before the dialog opens, so the radio
                // group starts with a selection.
                if (m2.j_2.a(rulesFragment.ruleType, "WHITELIST")) {
                    whitelistButton.setChecked(true);
                } else {
                    blacklistButton.setChecked(true);
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(rulesFragment.I(), R.style.AlertDialogTheme);
                builder.setTitle("Add Custom Rule");
                builder.setView(dialogView);
                // The Add button hands the input field, the radio group and the fragment to
                // AddRuleClickListener, which reads them when Add is pressed.
                builder.setPositiveButton("Add", new AddRuleClickListener(editText, radioGroup, rulesFragment));
                // A null listener still lets AlertDialog dismiss on Cancel, so nothing else
                // happens on that button.
                builder.setNegativeButton("Cancel", null);
                // show builds and displays the dialog in one call, and no reference is kept, so
                // nothing else in this class can dismiss it.
                builder.show();
                return;
            default:
                return;
        }
    }
}
