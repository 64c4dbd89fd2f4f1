/*
 * Confirms the add-rule dialog. The typed text, passed through t2.m_2.V0, becomes the domain, and
 * a rule is added only when that domain is non-empty and the t2.m_2.C0 check with "." passes. The
 * rule type is WHITELIST for one specific checked radio button ID and BLOCK otherwise, and the add
 * runs as AddCustomRuleCoroutine on the fragment's view model.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

public final class AddRuleClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final RadioGroup typeGroup;
    public final RulesFragment fragment;

    public AddRuleClickListener(EditText input, RadioGroup typeGroup, RulesFragment fragment) {
        this.input = input;
        this.typeGroup = typeGroup;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultId = RulesFragment.DEFAULT_ID;
        RulesFragment rulesFragment = this.fragment;
        m2.j_2.f("this$0", rulesFragment);
        String domain = t2.m_2.V0(this.input.getText().toString()).toString();
        // Input that fails either test is dropped: no rule is added and nothing is shown to the
        // user.
        if (domain.length() > 0 && t2.m_2.C0(domain, ".")) {
            RadioGroup group = this.typeGroup;
            // Any other checked ID, including -1 when no button is checked, gives BLOCK.
            String type = group.getCheckedRadioButtonId() == 2131231157 ? "WHITELIST" : "BLOCK";
            RulesViewModel viewModel = rulesFragment.viewModel;
            // viewModel is set in RulesFragment.E; a click before then reaches throw null here.
            if (viewModel == null) {
                m2.j_2.k("viewModel");
                throw null;
            }
            D0.L_2.W(C0.d_2.u(viewModel), null, null, new AddCustomRuleCoroutine(domain, type, viewModel, null), 3);
        }
    }


}
