/*
 * Bundles the debug log screen's views into one object built from views the caller supplies;
 * nothing is inflated or searched for here. The fields cover the navigation and action buttons,
 * the filter chips with their group, the search and app-filter inputs, the log list with its empty
 * state, and the count texts.
 */
package databinding;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

/** View binding for the DNS debug log screen. */
public final class DebugLogBinding {
    public final LinearLayout root;
    public final AutoCompleteTextView appFilterView;
    public final ImageButton backButton;
    public final MaterialButton clearButton, shareButton, refreshButton;
    public final Chip allChip, allowedChip, blockedChip;
    public final ChipGroup filterGroup;
    public final EditText searchInput;
    public final LinearLayout emptyState;
    public final RecyclerView logList;
    public final TextInputLayout appFilterLayout;
    public final TextView allowedText, blockedText, titleText, totalText;

    /**
     * Eighteen arguments, many sharing a type: three MaterialButtons, three Chips, the
     * LinearLayout root and emptyState, and four TextViews at the end. The order is fixed by this
     * signature rather than by the field declarations, and swapping two of one type still compiles
     * while pointing a field at the wrong view.
     */
    public DebugLogBinding(LinearLayout root, AutoCompleteTextView appFilterView, ImageButton backButton,
            MaterialButton clearButton, MaterialButton shareButton, MaterialButton refreshButton, Chip allChip,
            Chip allowedChip, Chip blockedChip, ChipGroup filterGroup, EditText searchInput, LinearLayout emptyState,
            RecyclerView logList, TextInputLayout appFilterLayout, TextView allowedText, TextView blockedText,
            TextView titleText, TextView totalText) {
        // Each value is kept as given without a null check, so a view missing from the caller's
        // layout stays null in its field.
        this.root = root;
        this.appFilterView = appFilterView;
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.shareButton = shareButton;
        this.refreshButton = refreshButton;
        this.allChip = allChip;
        this.allowedChip = allowedChip;
        this.blockedChip = blockedChip;
        this.filterGroup = filterGroup;
        this.searchInput = searchInput;
        this.emptyState = emptyState;
        this.logList = logList;
        this.appFilterLayout = appFilterLayout;
        this.allowedText = allowedText;
        this.blockedText = blockedText;
        this.titleText = titleText;
        this.totalText = totalText;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
