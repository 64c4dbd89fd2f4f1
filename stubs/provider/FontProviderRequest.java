package provider;

import java.util.List;

/** The minifier's name for androidx.core's FontRequest: a downloadable-font query. */
public final class FontProviderRequest {
    public final androidx.core.provider.FontRequest request;

    public FontProviderRequest(String authority, String providerPackage, String query, List<List<byte[]>> certificates) {
        this.request = new androidx.core.provider.FontRequest(authority, providerPackage, query, certificates);
    }
}
