package app.suggestions;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

/** The minifier's name for a CursorAdapter whose current cursor is the field `cursor`. */
public abstract class SuggestionsCursorAdapter extends CursorAdapter implements SuggestionsFilter.CursorFilterClient {
    public Cursor cursor;

    public SuggestionsCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
        this.cursor = cursor;
    }

    public CharSequence convertCursorToString(Cursor cursor) {
        return convertToString(cursor);
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = super.swapCursor(newCursor);
        this.cursor = newCursor;
        return old;
    }
}
