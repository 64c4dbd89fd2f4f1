/*
 * Holds one debug log row's root and its seven TextViews, taken from the caller instead of being
 * looked up.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding for one row of the DNS debug log. */
public final class DebugLogItemBinding {
    public final LinearLayout root;
    public final TextView appLabel, bytesReceived, bytesSent, hostname, rule, status, time;

    /**
     * The seven text arguments are all TextViews in alphabetical order from appLabel to time, so a
     * reordered call still compiles but fills the wrong views.
     */
    public DebugLogItemBinding(LinearLayout root, TextView appLabel, TextView bytesReceived, TextView bytesSent,
            TextView hostname, TextView rule, TextView status, TextView time) {
        this.root = root;
        this.appLabel = appLabel;
        this.bytesReceived = bytesReceived;
        this.bytesSent = bytesSent;
        this.hostname = hostname;
        this.rule = rule;
        this.status = status;
        this.time = time;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
