package search;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import app.suggestions.SuggestionsCursorAdapter;

/**
 * The minifier's name for AppCompat's search suggestions adapter: runQuery asks the searchable's
 * suggestions provider, as SearchManager describes it.
 */
public abstract class SearchSuggestionsAdapter extends SuggestionsCursorAdapter {
    public final View anchorView;
    public final SearchableInfo queryParams;

    public SearchSuggestionsAdapter(Context context, View anchorView, SearchableInfo queryParams) {
        super(context, null);
        this.anchorView = anchorView;
        this.queryParams = queryParams;
    }

    public Cursor runQuery(SearchableInfo searchable, String query) {
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme("content").authority(searchable.getSuggestAuthority());
        if (searchable.getSuggestPath() != null) {
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] args = selection != null ? new String[]{query} : null;
        if (selection == null) {
            uri.appendPath(query);
        }
        // No limit parameter is appended, unlike SearchManager.getSuggestions, which adds
        // SUGGEST_PARAMETER_LIMIT to the URI when given a positive limit.
        return anchorView.getContext().getContentResolver().query(uri.build(), null, selection, args, null);
    }
}
