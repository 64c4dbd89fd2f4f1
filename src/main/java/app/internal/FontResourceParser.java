/*
 * Reads a compiled font-family XML resource into either a request for a font provider or a list of
 * local font files. parse moves to the first start tag and reads the family attributes. If
 * authority, package and query are all set, it returns a FontProviderResult; otherwise it collects
 * each font child into a FontFileResult. loadCertificates turns a certificate array resource into
 * lists of decoded byte arrays for the provider request. skipSubtree consumes any element that
 * parse does not use, and each TypedArray is recycled once its values are read.
 */
package app.internal;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import provider.FontProviderRequest;
import res.FontStyleables;

public final class FontResourceParser {
    // Interfaces
    public interface FontFamilyResult {}

    // Nested Classes
    public static final class FontFileResult implements FontFamilyResult {
        /**
         * One entry per font child, in the order the children appear in the XML.
         */
        public final FontFile[] fonts;

        public FontFileResult(FontFile[] fonts) {
            this.fonts = fonts;
        }
    }

    /**
     * Holds the attributes read from one font element; path and resourceId come from the same
     * attribute index.
     */
    public static final class FontFile {
        public final String path;
        public final int ttcIndex, weight, resourceId;
        public final String variationSettings;
        public final boolean italic;

        public FontFile(int weight, int ttcIndex, int resourceId, String path, String variationSettings, boolean italic) {
            this.path = path;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }
    }

    public static final class FontProviderResult implements FontFamilyResult {
        public final FontProviderRequest request;
        public final int weight, ttcIndex;
        public final String systemFontFamilyName;

        public FontProviderResult(FontProviderRequest request, int ttcIndex, int weight, String systemFontFamilyName) {
            this.request = request;
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.systemFontFamilyName = systemFontFamilyName;
        }
    }

    // Helper class
    public static final class TypedArrayHelper {
        public static int typeAt(TypedArray array, int index) {
            return array.getType(index);
        }
    }

    // Methods
    public static FontFamilyResult parse(XmlResourceParser parser, Resources resources) throws XmlPullParserException, IOException {
        // Skips leading events such as the document start or whitespace until the first element or
        // the end of input.
        int depth;
        do {
            depth = parser.next();
        } while (depth != XmlPullParser.START_TAG && depth != XmlPullParser.END_DOCUMENT);

        // An input with no element at all ends here with an exception instead of a null result.
        if (depth != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        // Throws unless the root element is font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");

        if (parser.getName().equals("font-family")) {
            TypedArray typedArray = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.FONT_FAMILY);
            String authority = typedArray.getString(0);
            String providerPackage = typedArray.getString(4);
            String query = typedArray.getString(5);
            int certificatesRes = typedArray.getResourceId(1, 0);
            // When an attribute is missing, the defaults are ttcIndex 1 and weight 500.
            int ttcIndex = typedArray.getInteger(2, 1);
            int weight = typedArray.getInteger(3, 500);
            String systemFontFamilyName = typedArray.getString(6);
            typedArray.recycle();

            // All three provider values must be present; if any one is null, the family is read as
            // a list of local fonts instead.
            if (authority != null && providerPackage != null && query != null) {
                // Children of a provider family are ignored; the loop consumes them up to the
                // family's end tag.
                while (parser.next() != XmlPullParser.END_TAG) { skipSubtree(parser); }
                // A certificatesRes of 0 yields an empty list rather than an error.
                List<List<byte[]>> certificates = loadCertificates(resources, certificatesRes);
                return new FontProviderResult(new FontProviderRequest(authority, providerPackage, query, certificates), ttcIndex, weight, systemFontFamilyName);
            } else {
                List<FontFile> fonts = new ArrayList<>();
                while (parser.next() != XmlPullParser.END_TAG) {
                    // Text and other non-element events between children are passed over.
                    if (parser.getEventType() != XmlPullParser.START_TAG) { continue; }
                    if (parser.getName().equals("font")) {
                        TypedArray fontAttrs = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.FONT_FAMILY_FONT);
                        // Each attribute is read from its first index when set, else from the fallback index
                        int fontWeight = fontAttrs.getInt(
                                fontAttrs.hasValue(8) ? 8 : 1, 400);
                        int italicVal = fontAttrs.getInt(
                                fontAttrs.hasValue(6) ? 6 : 2, 0);
                        // Italic is true only when the value is exactly 1, so the default 0 means
                        // upright.
                        boolean italic = 1 == italicVal;
                        int ttcIdx = fontAttrs.hasValue(9) ? 9 : 3;
                        int varSettings = fontAttrs.hasValue(7) ? 7 : 4;
                        String variationSettings = fontAttrs.getString(varSettings);
                        int ttcIndexVal = fontAttrs.getInt(ttcIdx, 0);
                        int idxVal = fontAttrs.hasValue(5) ? 5 : 0;
                        int resourceId = fontAttrs.getResourceId(idxVal, 0);
                        String path = fontAttrs.getString(idxVal);
                        fontAttrs.recycle();
                        // Consumes the rest of the font element so that the outer next() continues
                        // after its end tag.
                        while (parser.next() != XmlPullParser.END_TAG) { skipSubtree(parser); }
                        fonts.add(new FontFile(fontWeight, ttcIndexVal, resourceId, path, variationSettings, italic));
                    } else { skipSubtree(parser); }
                }
                // A local family with no font children falls through and the method returns null.
                if (!fonts.isEmpty()) { return new FontFileResult(fonts.toArray(new FontFile[0])); }
            }
        } else { skipSubtree(parser); }
        return null;
    }

    /**
     * Accepts either an array whose entries reference string arrays, giving one certificate set
     * per entry, or a single string array, giving one set. Each string is Base64-decoded. Example:
     * an array referencing two string arrays of three strings each gives two lists of three byte
     * arrays.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int resourceId) {
        if (resourceId == 0) { return Collections.emptyList(); }
        TypedArray array = resources.obtainTypedArray(resourceId);
        try {
            if (array.length() == 0) { return Collections.emptyList(); }
            List<List<byte[]>> certificates = new ArrayList<>();
            // The type of the first element decides the form for the whole array.
            if (TypedArrayHelper.typeAt(array, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < array.length(); i++) {
                    int arrayId = array.getResourceId(i, 0);
                    // Entries without a resource ID are skipped, so the result can have fewer
                    // lists than the array has entries.
                    if (arrayId != 0) {
                        String[] strings = resources.getStringArray(arrayId);
                        List<byte[]> signatureList = new ArrayList<>();
                        for (String str : strings) { signatureList.add(Base64.decode(str, 0)); }
                        certificates.add(signatureList);
                    }
                }
                return certificates;
            } else {
                String[] strings = resources.getStringArray(resourceId);
                List<byte[]> signatureList = new ArrayList<>();
                for (String str : strings) { signatureList.add(Base64.decode(str, 0)); }
                certificates.add(signatureList);
                return certificates;
            }
        } finally { array.recycle(); }
    }

    /**
     * Expects the parser to be on a START_TAG and returns once the matching END_TAG is consumed.
     * Example: called at a start tag whose element holds one empty child, depth goes 1, 2, 1, 0.
     */
    public static void skipSubtree(XmlResourceParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG: depth++; break;
                case XmlPullParser.END_TAG: depth--; break;
            }
        }
    }
}
