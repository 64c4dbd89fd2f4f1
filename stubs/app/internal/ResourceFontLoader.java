package app.internal;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/** The minifier's name for ResourcesCompat's font loading; Callback is ResourcesCompat.FontCallback. */
public final class ResourceFontLoader {
    private ResourceFontLoader() {
    }

    public abstract static class Callback extends ResourcesCompat.FontCallback {
        public abstract void onFontLoaded(Typeface typeface);

        public abstract void onFontLoadFailed(int reason);

        @Override
        public final void onFontRetrieved(Typeface typeface) {
            onFontLoaded(typeface);
        }

        @Override
        public final void onFontRetrievalFailed(int reason) {
            onFontLoadFailed(reason);
        }
    }
}
