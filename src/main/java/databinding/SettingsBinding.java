/*
 * Collects the settings screen's views into final fields, all supplied through the constructor and
 * stored unchanged. Nothing is inflated or looked up here, so a null argument stays null in its
 * field.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;

/** View binding for the settings screen. */
public final class SettingsBinding {
    public final ScrollView root;
    public final MaterialButton actionButton, updateButton, upgradeButton;
    public final LinearLayout menuRow, dnsServerRow, actionRow, secondaryActionRow;
    public final SwitchCompat autoUpdateSwitch, showNotificationSwitch, startOnBootSwitch;
    public final TextView blocklistSizeView, dnsServerText, licenseKeyText, subscriptionDetailText,
            subscriptionTitleText, versionText;

    /**
     * After the ScrollView root come seventeen arguments in four same-typed runs: three
     * MaterialButtons, four LinearLayout rows, three SwitchCompats and six TextViews. Within a run
     * the compiler cannot catch a swapped pair, so callers must follow this exact order.
     */
    public SettingsBinding(ScrollView root, MaterialButton actionButton, MaterialButton updateButton,
            MaterialButton upgradeButton, LinearLayout menuRow, LinearLayout dnsServerRow, LinearLayout actionRow,
            LinearLayout secondaryActionRow, SwitchCompat autoUpdateSwitch, SwitchCompat showNotificationSwitch,
            SwitchCompat startOnBootSwitch, TextView blocklistSizeView, TextView dnsServerText, TextView licenseKeyText,
            TextView subscriptionDetailText, TextView subscriptionTitleText, TextView versionText) {
        this.root = root;
        this.actionButton = actionButton;
        this.updateButton = updateButton;
        this.upgradeButton = upgradeButton;
        this.menuRow = menuRow;
        this.dnsServerRow = dnsServerRow;
        this.actionRow = actionRow;
        this.secondaryActionRow = secondaryActionRow;
        this.autoUpdateSwitch = autoUpdateSwitch;
        this.showNotificationSwitch = showNotificationSwitch;
        this.startOnBootSwitch = startOnBootSwitch;
        this.blocklistSizeView = blocklistSizeView;
        this.dnsServerText = dnsServerText;
        this.licenseKeyText = licenseKeyText;
        this.subscriptionDetailText = subscriptionDetailText;
        this.subscriptionTitleText = subscriptionTitleText;
        this.versionText = versionText;
    }

    public ScrollView getRoot() {
        return root;
    }
}
