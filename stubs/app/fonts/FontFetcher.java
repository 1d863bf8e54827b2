// Stand-in for androidx.core's FontProvider: fetches downloadable fonts from a font provider; no
// font provider is installed here, so it reports the provider as not found.
package app.fonts;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;

public final class FontFetcher {
    public static FontFetchResult fetchFonts(Context context, FontRequest request)
            throws PackageManager.NameNotFoundException {
        // Always throws; androidx throws only for an uninstalled provider.
        throw new PackageManager.NameNotFoundException(request.getProviderPackage());
    }
}
