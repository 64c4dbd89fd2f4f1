package res;

/** The minifier's name for androidx.core's font styleables (R.styleable.FontFamily and FontFamilyFont). */
public final class FontStyleables {
    public static final int[] FONT_FAMILY = androidx.core.R.styleable.FontFamily;
    public static final int[] FONT_FAMILY_FONT = androidx.core.R.styleable.FontFamilyFont;

    private FontStyleables() {
    }
}
