/*
 * Re-runs DebugLogActivity.applyFilters on every edit of the search text. Since the watcher passes
 * nothing along, applyFilters has to read the current query itself. The before and after callbacks
 * stay empty because one notification per change is enough.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.adblocker.ui.DebugLogActivity;

public final class DebugLogSearchWatcher implements TextWatcher {
    public final DebugLogActivity activity;

    public DebugLogSearchWatcher(DebugLogActivity debugLogActivity) {
        this.activity = debugLogActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.activity.applyFilters();
    }
}
