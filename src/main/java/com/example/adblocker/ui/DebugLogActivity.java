/*
 * Shows the DNS query log kept by ConnectionLogger as a filterable list and shares the logger's
 * CSV file. onCreate finds the layout views by ID and stores them in binding, then bindViews
 * attaches the listeners and the LogAdapter and launches ObserveLogsJob. refreshLogs copies the
 * logger's current entries into entries in reverse order. applyFilters narrows them by filterMode,
 * appFilter and the search text, then hands a new list to the adapter, which diffs rows by entry
 * id. binding and adapter are set during onCreate and must exist before applyFilters runs.
 */
package com.example.adblocker.ui;

import D0.L_2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import callbacks.ChipCheckedListener;

import com.example.adblocker.logger.ConnectionLogger;
import com.example.adblocker.logger.DnsLogEntry;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

import databinding.DebugLogBinding;
import databinding.DebugLogItemBinding;

import app.ui.AppFilterItemClickListener;
import app.ui.DebugLogActionListener;
import app.ui.DebugLogClickListener;
import app.ui.DebugLogSearchWatcher;
import debuglog.EntryClickHandler;
import app.ui.EntryOrDnsClickListener;
import app.ui.ObserveLogsJob;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import t2.m_2;

public final class DebugLogActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    /**
     * Created in bindViews; applyFilters calls submitList on it, so filtering before onCreate
     * finishes would fail on a null adapter.
     */
    public LogAdapter adapter;
    /**
     * Assigned in onCreate only after every required view is found; bindViews and applyFilters
     * reach the views through it.
     */
    public DebugLogBinding binding;
    /**
     * Unfiltered entries in display order, replaced as a whole by refreshLogs; it starts as an
     * empty list so applyFilters can run before any load.
     */
    public List<DnsLogEntry> entries;
    /**
     * Read by applyFilters; ALL lets both blocked and allowed entries through.
     */
    public FilterMode filterMode;
    /**
     * The literal All Apps turns off app filtering in applyFilters; any other value is tested
     * against each entry's label and package name.
     */
    public String appFilter;

    /**
     * Picks the unit by thresholds: one decimal below 100 of a unit, none from 100 up to 1024 of
     * it, and two decimals for gigabytes.
     */
    public static final class ByteFormatter {
        public static String format(long bytes) {
            // Zero and negative counts both print as 0 B.
            if (bytes <= 0) {
                return "0 B";
            }
            if (bytes < 1024) {
                return bytes + " B";
            }
            // Scaled by 1024; for example 1536 bytes gives 1.5 and prints 1.5 KB.
            double kilobytes = bytes / 1024.0d;
            if (kilobytes < 100.0d) {
                // Locale.US keeps the dot as decimal separator whatever the device language.
                String format = String.format(Locale.US, "%.1f KB", Arrays.copyOf(new Object[]{Double.valueOf(kilobytes)}, 1));
                return format;
            }
            // For example 200000 bytes is 195.3 KB and prints 195 KB.
            if (kilobytes < 1024.0d) {
                String format2 = String.format(Locale.US, "%.0f KB", Arrays.copyOf(new Object[]{Double.valueOf(kilobytes)}, 1));
                return format2;
            }
            // For example 5000000 bytes is 4882.8 KB, then 4.77 MB, printed as 4.8 MB.
            double megabytes = kilobytes / 1024.0d;
            if (megabytes < 100.0d) {
                String format3 = String.format(Locale.US, "%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(megabytes)}, 1));
                return format3;
            }
            if (megabytes < 1024.0d) {
                String format4 = String.format(Locale.US, "%.0f MB", Arrays.copyOf(new Object[]{Double.valueOf(megabytes)}, 1));
                return format4;
            }
            // Reached from 1024 MB up; 3221225472 bytes is 3072 MB and prints 3.00 GB.
            String format5 = String.format(Locale.US, "%.2f GB", Arrays.copyOf(new Object[]{Double.valueOf(megabytes / 1024.0d)}, 1));
            return format5;
        }
    }

    /**
     * Chooses which entries applyFilters keeps by blocked state: all of them, only blocked ones,
     * or only allowed ones.
     */
    public enum FilterMode {
        ALL,
        BLOCKED,
        ALLOWED
    }

    /**
     * Renders DnsLogEntry rows; ListAdapter compares each newly submitted list with the previous
     * one using LogDiffCallback, off the main thread.
     */
    public static final class LogAdapter extends ListAdapter<DnsLogEntry, LogAdapter.LogViewHolder> {
        /**
         * Passed to the click listener that onBindViewHolder sets on each row.
         */
        public final Function1<DnsLogEntry, Unit> onItemClicked;

        /**
         * Decides row identity and change: a matching id means the same row, and equals decides
         * whether that row must be rebound.
         */
        public static final class LogDiffCallback extends DiffUtil.ItemCallback<DnsLogEntry> {
            public static final LogDiffCallback INSTANCE = new LogDiffCallback();

            @Override
            public final boolean areContentsTheSame(DnsLogEntry dnsLogEntry, DnsLogEntry dnsLogEntry2) {
                // Delegates to DnsLogEntry.equals, so any field difference that equals detects
                // causes a rebind of that row.
                return java.util.Objects.equals(dnsLogEntry, dnsLogEntry2);
            }

            @Override
            public final boolean areItemsTheSame(DnsLogEntry dnsLogEntry, DnsLogEntry dnsLogEntry2) {
                // Only ids are compared here, so two entries with the same id count as one row
                // even if other fields differ; those differences are then left to
                // areContentsTheSame.
                return dnsLogEntry.getId() == dnsLogEntry2.getId();
            }
        }

        public LogAdapter(EntryClickHandler onItemClicked) {
            super(LogDiffCallback.INSTANCE);
            this.onItemClicked = onItemClicked;
        }

        @Override
        public final LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent supplies layout params, but attachToRoot is false because RecyclerView
            // attaches the view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(2131427389, parent, false);
            // missingId moves ahead of each lookup, so if a view is absent the exception names the
            // first one not found and the remaining lookups are skipped.
            int missingId = 2131231292;
            TextView appLabelView = ViewBindings.findChildViewById(itemView, 2131231292);
            if (appLabelView != null) {
                missingId = 2131231299;
                TextView bytesReceivedView = ViewBindings.findChildViewById(itemView, 2131231299);
                if (bytesReceivedView != null) {
                    missingId = 2131231300;
                    TextView bytesSentView = ViewBindings.findChildViewById(itemView, 2131231300);
                    if (bytesSentView != null) {
                        missingId = 2131231315;
                        TextView hostnameView = ViewBindings.findChildViewById(itemView, 2131231315);
                        if (hostnameView != null) {
                            missingId = 2131231329;
                            TextView ruleView = ViewBindings.findChildViewById(itemView, 2131231329);
                            if (ruleView != null) {
                                missingId = 2131231336;
                                TextView statusView = ViewBindings.findChildViewById(itemView, 2131231336);
                                if (statusView != null) {
                                    missingId = 2131231341;
                                    TextView timeView = ViewBindings.findChildViewById(itemView, 2131231341);
                                    if (timeView != null) {
                                        // The root is cast to LinearLayout, so the item layout's
                                        // root must be a LinearLayout or this throws
                                        // ClassCastException.
                                        DebugLogItemBinding itemBinding = new DebugLogItemBinding((LinearLayout) itemView,
                                                appLabelView, bytesReceivedView, bytesSentView, hostnameView, ruleView,
                                                statusView, timeView);
                                        return new LogViewHolder(itemBinding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a required child is null; the resource name in the message points
            // to the layout ID that was not found.
            String resourceName = itemView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        /**
         * Holds the binding so each bind reuses views already found instead of searching the
         * hierarchy again.
         */
        public static final class LogViewHolder extends RecyclerView.ViewHolder {
            public final DebugLogItemBinding binding;

            public LogViewHolder(DebugLogItemBinding debugLogItemBinding) {
                super(debugLogItemBinding.root);
                this.binding = debugLogItemBinding;
            }
        }

        @Override
        public final void onBindViewHolder(LogViewHolder holder, int position) {
            // getItem reads from the list last submitted to the adapter, which applyFilters built.
            DnsLogEntry dnsLogEntry = getItem(position);
            Function1<DnsLogEntry, Unit> callback = this.onItemClicked;
            DebugLogItemBinding debugLogItemBinding = holder.binding;
            // The color lookups below need a Context, taken from the row's root view.
            Context context = debugLogItemBinding.root.getContext();
            debugLogItemBinding.hostname.setText(dnsLogEntry.getHostname());
            debugLogItemBinding.time.setText(dnsLogEntry.getFormattedTime());
            String appLabel = dnsLogEntry.getAppLabel();
            // Stays empty unless a matched rule exists, so a blocked entry without a rule gets the
            // text Rule: with nothing after it.
            String ruleText = "";
            // When t2.i_2.v0 returns true for the label, the row shows Unknown instead.
            if (!t2.i_2.v0(appLabel)) {
                appLabel = dnsLogEntry.getAppLabel();
            } else {
                appLabel = "Unknown";
            }
            debugLogItemBinding.appLabel.setText(appLabel);
            debugLogItemBinding.bytesSent.setText(ByteFormatter.format(dnsLogEntry.getBytesSent()));
            debugLogItemBinding.bytesReceived.setText(ByteFormatter.format(dnsLogEntry.getBytesReceived()));
            // Both branches set the text, color, background and rule visibility, because a
            // recycled view keeps whatever its previous row set.
            if (dnsLogEntry.isBlocked()) {
                debugLogItemBinding.status.setText("BLOCKED");
                debugLogItemBinding.status.setTextColor(ContextCompat.getColor(context, 2131034225));
                debugLogItemBinding.status.setBackgroundResource(2131165307);
                TextView textView = debugLogItemBinding.rule;
                String matchedRule = dnsLogEntry.getMatchedRule();
                // 8 is View.GONE and 0 is View.VISIBLE; the rule line is shown only when a rule
                // exists and t2.i_2.v0 returns false for it.
                int visibility = 8;
                if (matchedRule != null && !t2.i_2.v0(matchedRule)) {
                    visibility = 0;
                }
                textView.setVisibility(visibility);
                TextView textView2 = debugLogItemBinding.rule;
                String matchedRule2 = dnsLogEntry.getMatchedRule();
                if (matchedRule2 != null) {
                    ruleText = matchedRule2;
                }
                textView2.setText("Rule: ".concat(ruleText));
            } else {
                debugLogItemBinding.status.setText("ALLOWED");
                debugLogItemBinding.status.setTextColor(ContextCompat.getColor(context, 2131034144));
                debugLogItemBinding.status.setBackgroundResource(2131165305);
                // Allowed entries hide the rule line, and its old text is left in place since it
                // cannot be seen.
                debugLogItemBinding.rule.setVisibility(8);
            }
            // Set again on every bind so the listener carries this row's entry rather than the one
            // from the view's earlier position.
            debugLogItemBinding.root.setOnClickListener(new EntryOrDnsClickListener(callback, 0, dnsLogEntry));
        }
    }

    /**
     * Starts with no entries and no mode or app restriction, so the first applyFilters keeps
     * everything loaded.
     */
    public DebugLogActivity() {
        this.entries = Collections.emptyList();
        this.filterMode = FilterMode.ALL;
        // This string must match the literal that applyFilters tests to mean no app filter.
        this.appFilter = "All Apps";
    }

    /**
     * Shares the logger's file as CSV through a chooser. A missing or empty file, or no recorded
     * query, shows a short toast instead, and any exception is logged and shown in a long toast.
     */
    public final void exportLog() {
        try {
            // Shares the logger's whole file, not the filtered list; entries is used only for the
            // emptiness test and the subject count.
            File logFile = ConnectionLogger.Companion.getInstance(this).getLogFile();
            // All three checks must pass; entries can be empty even when the file has content, for
            // example before refreshLogs has loaded anything.
            if (logFile.exists() && logFile.length() > 0 && !this.entries.isEmpty()) {
                // The authority is the package name plus .fileprovider and must match a provider
                // declared for the app, or getUriForFile throws IllegalArgumentException, which
                // the catch below turns into the Export failed toast.
                Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", logFile);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/csv");
                intent.putExtra("android.intent.extra.STREAM", uriForFile);
                // The count is the number of loaded entries, not filtered ones; for example, 250
                // loaded with 10 shown still reads 250 queries.
                intent.putExtra("android.intent.extra.SUBJECT", "AdBlocker DNS Log (" + this.entries.size() + " queries)");
                intent.putExtra("android.intent.extra.TEXT", "Exported DNS query log from AdBlocker with per-app attribution and byte tracking.");
                // 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app read the
                // content URI; without it the receiving app cannot open the file.
                intent.addFlags(1);
                startActivity(Intent.createChooser(intent, "Share DNS Log CSV"));
                return;
            }
            Toast.makeText(this, "No DNS queries recorded yet to export", 0).show();
        } catch (Exception e) {
            Log.e("DebugLogActivity", "Failed to export logs", e);
            Toast.makeText(this, "Export failed: " + e.getMessage(), 1).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Applied before super.onCreate so the theme is in place when the views are inflated.
        setTheme(2131821100);
        super.onCreate(bundle);
        // Inflated without a parent; setContentView attaches the root later.
        View root = getLayoutInflater().inflate(2131427356, null, false);
        // Same pattern as the item layout: missingId moves ahead of each lookup so the exception
        // names the first absent view.
        int missingId = 2131230790;
        AutoCompleteTextView appFilterView = ViewBindings.findChildViewById(root, 2131230790);
        if (appFilterView != null) {
            missingId = 2131230827;
            ImageButton imageButton = ViewBindings.findChildViewById(root, 2131230827);
            if (imageButton != null) {
                missingId = 2131230830;
                MaterialButton firstButton = ViewBindings.findChildViewById(root, 2131230830);
                if (firstButton != null) {
                    missingId = 2131230831;
                    MaterialButton secondButton = ViewBindings.findChildViewById(root, 2131230831);
                    if (secondButton != null) {
                        missingId = 2131230832;
                        MaterialButton thirdButton = ViewBindings.findChildViewById(root, 2131230832);
                        if (thirdButton != null) {
                            missingId = 2131230869;
                            Chip firstChip = ViewBindings.findChildViewById(root, 2131230869);
                            if (firstChip != null) {
                                missingId = 2131230870;
                                Chip secondChip = ViewBindings.findChildViewById(root, 2131230870);
                                if (secondChip != null) {
                                    missingId = 2131230871;
                                    Chip thirdChip = ViewBindings.findChildViewById(root, 2131230871);
                                    if (thirdChip != null) {
                                        missingId = 2131230872;
                                        ChipGroup chipGroup = ViewBindings.findChildViewById(root, 2131230872);
                                        if (chipGroup != null) {
                                            missingId = 2131230941;
                                            EditText searchText = ViewBindings.findChildViewById(root, 2131230941);
                                            if (searchText != null) {
                                                missingId = 2131231012;
                                                LinearLayout emptyStateLayout = ViewBindings.findChildViewById(root, 2131231012);
                                                if (emptyStateLayout != null) {
                                                    missingId = 2131231159;
                                                    RecyclerView recyclerView = ViewBindings.findChildViewById(root, 2131231159);
                                                    if (recyclerView != null) {
                                                        missingId = 2131231272;
                                                        TextInputLayout textInputLayout = ViewBindings.findChildViewById(root,
                                                                2131231272);
                                                        if (textInputLayout != null) {
                                                            missingId = 2131231317;
                                                            TextView firstLabel = ViewBindings.findChildViewById(root, 2131231317);
                                                            if (firstLabel != null) {
                                                                missingId = 2131231333;
                                                                TextView secondLabel = ViewBindings.findChildViewById(root, 2131231333);
                                                                if (secondLabel != null) {
                                                                    missingId = 2131231334;
                                                                    TextView thirdLabel = ViewBindings.findChildViewById(root,
                                                                            2131231334);
                                                                    if (thirdLabel != null) {
                                                                        missingId = 2131231335;
                                                                        TextView fourthLabel = ViewBindings.findChildViewById(root,
                                                                                2131231335);
                                                                        if (fourthLabel != null) {
                                                                            // The root is cast to LinearLayout; any other root
                                                                            // type throws ClassCastException.
                                                                            LinearLayout rootLayout = (LinearLayout) root;
                                                                            this.binding = new DebugLogBinding(rootLayout, appFilterView,
                                                                                    imageButton, firstButton, secondButton, thirdButton,
                                                                                    firstChip, secondChip, thirdChip, chipGroup, searchText,
                                                                                    emptyStateLayout, recyclerView, textInputLayout,
                                                                                    firstLabel, secondLabel, thirdLabel, fourthLabel);
                                                                            // binding is stored and the content view set before
                                                                            // bindViews, which reads this.binding.
                                                                            setContentView(rootLayout);
                                                                            bindViews();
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
            }
        }
        // Reached only when a lookup returns null, so the activity fails to start with the missing
        // view's resource name in the message.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    // Wires the listeners and the list, then starts collecting the log entries.
    private void bindViews() {
        DebugLogBinding debugLogBinding = this.binding;
        debugLogBinding.backButton.setOnClickListener(new DebugLogClickListener(this, 0));
        ((MaterialButton) debugLogBinding.shareButton).setOnClickListener(new DebugLogActionListener(this, 0));
        // The adapter is created and attached before the filter listeners and the job launched at
        // the end, because applyFilters calls adapter.submitList.
        this.adapter = new LogAdapter(new EntryClickHandler(this));
        // 1 is vertical orientation and false means not reversed; the newest-first order comes
        // from refreshLogs instead.
        debugLogBinding.logList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        debugLogBinding.logList.setAdapter(this.adapter);
        ((AutoCompleteTextView) debugLogBinding.appFilterView).setOnItemClickListener(new AppFilterItemClickListener(this));
        ((EditText) debugLogBinding.searchInput).addTextChangedListener(new DebugLogSearchWatcher(this));
        ((ChipGroup) debugLogBinding.filterGroup).setOnCheckedStateChangeListener(new ChipCheckedListener(this));
        ((MaterialButton) debugLogBinding.clearButton).setOnClickListener(new DebugLogActionListener(this, 1));
        ((MaterialButton) debugLogBinding.refreshButton).setOnClickListener(new DebugLogClickListener(this, 1));
        // Launched last, once the adapter and the listeners exist; the job receives this activity.
        L_2.W(L_2.N(this), null, null, new ObserveLogsJob(this, null), 3);
    }

    /** Reloads the entries from the logger and filters them again. */
    public final void refreshLogs() {
        // Copies the flow's current value into a new list so that reversing it leaves the logger's
        // own list untouched.
        List<DnsLogEntry> newestFirst = new ArrayList<>(ConnectionLogger.Companion.getInstance(this).getLogsFlow().getValue());
        // Reverses the logger's order so its last entry appears first; for example [a, b, c]
        // becomes [c, b, a].
        Collections.reverse(newestFirst);
        this.entries = newestFirst;
        // Filtering runs on the fresh list so the current mode, app and search still apply after a
        // reload.
        applyFilters();
    }

    // Keeps entries matching the filter mode, the selected app and the search text,
    // and shows the empty state when nothing is left.
    public final void applyFilters() {
        Editable text = ((EditText) this.binding.searchInput).getText();
        String raw;
        String trimmed;
        String query;
        // A null at any step yields an empty query; otherwise the text goes through m_2.V0 and is
        // lowercased with Locale.ROOT so matching does not change with the device language.
        if (text != null && (raw = text.toString()) != null && (trimmed = m_2.V0(raw).toString()) != null) {
            query = trimmed.toLowerCase(Locale.ROOT);
        } else {
            query = "";
        }
        // A new list is built on every call; ListAdapter ignores a submitList with the same
        // instance, so reusing one list would not refresh the rows.
        List<DnsLogEntry> filtered = new ArrayList<>();
        for (DnsLogEntry entry : this.entries) {
            boolean modeMatches;
            // For example, under BLOCKED an allowed entry fails here whatever its app or the
            // search text.
            switch (this.filterMode) {
                case BLOCKED:
                    modeMatches = entry.isBlocked();
                    break;
                case ALLOWED:
                    modeMatches = !entry.isBlocked();
                    break;
                default:
                    modeMatches = true;
                    break;
            }
            // All Apps skips the app test; otherwise t2.i_2.u0 is tried on the label and then on
            // the package name.
            boolean appMatches = "All Apps".equals(this.appFilter)
                    || t2.i_2.u0(entry.getAppLabel(), this.appFilter)
                    || t2.i_2.u0(entry.getPackageName(), this.appFilter);
            boolean queryMatches = true;
            // An empty query lets every entry pass this test.
            if (query.length() != 0) {
                Locale locale = Locale.ROOT;
                // Hostname, label and package are lowercased the same way as the query before
                // m_2.C0 compares them.
                queryMatches = m_2.C0(entry.getHostname().toLowerCase(locale), query)
                        || m_2.C0(entry.getAppLabel().toLowerCase(locale), query)
                        || m_2.C0(entry.getPackageName().toLowerCase(locale), query);
                if (!queryMatches) {
                    // The matched rule is tried last and only when it is non-null.
                    String matchedRule = entry.getMatchedRule();
                    queryMatches = matchedRule != null && m_2.C0(matchedRule.toLowerCase(locale), query);
                }
            }
            // An entry is kept only when the mode, app and query tests all pass.
            if (modeMatches && appMatches && queryMatches) {
                filtered.add(entry);
            }
        }
        this.adapter.submitList(filtered);
        // 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the empty state and the list is
        // shown.
        if (filtered.isEmpty()) {
            ((LinearLayout) this.binding.emptyState).setVisibility(0);
            this.binding.logList.setVisibility(8);
        } else {
            ((LinearLayout) this.binding.emptyState).setVisibility(8);
            this.binding.logList.setVisibility(0);
        }
    }
}
