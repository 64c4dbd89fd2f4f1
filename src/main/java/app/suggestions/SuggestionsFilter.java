/*
 * Turns typed text into a suggestions cursor for Android's Filter. performFiltering runs the query
 * through the client's runQuery on the filter's worker thread and wraps the cursor, or nothing, in
 * FilterResults. publishResults then swaps that cursor into the client on the UI thread. The
 * client must be set before filtering and must cast to both SearchSuggestionsAdapter and
 * SuggestionsCursorAdapter.
 */
package app.suggestions;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import search.SearchSuggestionsAdapter;

public final class SuggestionsFilter extends Filter {

    public interface CursorFilterClient {
    }

    public CursorFilterClient client;

    @Override
    public final CharSequence convertResultToString(Object obj) {
        Cursor cursor = (Cursor) obj;
        return ((SearchSuggestionsAdapter) this.client).convertCursorToString(cursor);
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults;
        SearchSuggestionsAdapter suggestionsAdapter = (SearchSuggestionsAdapter) this.client;
        // A null constraint becomes the empty string, so the query still runs instead of being
        // skipped.
        String string = charSequence == null ? "" : charSequence.toString();
        Cursor runSearchSuggestionsQuery = null;
        // Only query while the anchor view is actually shown
        if (suggestionsAdapter.anchorView.getVisibility() == 0 && suggestionsAdapter.anchorView.getWindowVisibility() == 0) {
            try {
                Cursor runQueryOnSuggestionsProvider = suggestionsAdapter.runQuery(suggestionsAdapter.queryParams, string);
                if (runQueryOnSuggestionsProvider != null) {
                    // The count is read here only so that a RuntimeException from the cursor
                    // surfaces inside the try and is logged; on that path the cursor is never kept
                    // and empty results are returned.
                    runQueryOnSuggestionsProvider.getCount();
                    runSearchSuggestionsQuery = runQueryOnSuggestionsProvider;
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
            }
        }
        FilterResults newResults = new FilterResults();
        if (runSearchSuggestionsQuery != null) {
            int count = runSearchSuggestionsQuery.getCount();
            newResults.count = count;
            newResults.values = runSearchSuggestionsQuery;
            filterResults = newResults;
        } else {
            newResults.count = 0;
            newResults.values = null;
            filterResults = newResults;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        CursorFilterClient filterClient = this.client;
        Cursor currentCursor = ((SuggestionsCursorAdapter) filterClient).cursor;
        Object obj = filterResults.values;
        // Nothing changes when no cursor came back or the same cursor is already shown, so a
        // skipped or failed query leaves the old suggestions in place.
        if (obj == null || obj == currentCursor) {
            return;
        }
        Cursor cursor = (Cursor) obj;
        ((SearchSuggestionsAdapter) filterClient).changeCursor(cursor);
    }
}
