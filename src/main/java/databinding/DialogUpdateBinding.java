/*
 * Holds the update dialog's views through two routes. Nine are handed to the constructor, and six
 * more are found by id under the given root during construction. The root must therefore already
 * contain the retry button, the percent and size texts and the three layout sections, or those
 * fields are null.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adblocker.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** View binding for res/layout/dialog_update.xml, the in-app download dialog. */
public final class DialogUpdateBinding {
    public final LinearLayout root;
    public final MaterialButton cancelButton, downloadButton, laterButton, retryButton;
    public final LinearProgressIndicator progressIndicator;
    public final TextView changelogText, mandatoryNoteText, statusText, versionText, percentText, sizeText;
    public final View actionButtons, progressSection, completedLayout;

    /**
     * The lookups run once, here, so the root must be the complete dialog tree when this is
     * called; views added later are never picked up.
     */
    public DialogUpdateBinding(LinearLayout root, MaterialButton cancelButton, MaterialButton downloadButton,
            MaterialButton laterButton, LinearProgressIndicator progressIndicator, TextView changelogText,
            TextView mandatoryNoteText, TextView statusText, TextView versionText) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.downloadButton = downloadButton;
        this.laterButton = laterButton;
        this.progressIndicator = progressIndicator;
        this.changelogText = changelogText;
        this.mandatoryNoteText = mandatoryNoteText;
        this.statusText = statusText;
        this.versionText = versionText;
        // The generic result of findViewById is cast at this assignment, so a view found under
        // this id with a class other than MaterialButton throws ClassCastException, as the same
        // kind of view would for the lookups below.
        this.retryButton = root.findViewById(R.id.btn_retry_download);
        this.percentText = root.findViewById(R.id.tv_percent);
        this.sizeText = root.findViewById(R.id.tv_size);
        this.actionButtons = root.findViewById(R.id.layout_actions);
        this.progressSection = root.findViewById(R.id.layout_progress);
        this.completedLayout = root.findViewById(R.id.layout_completed);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
