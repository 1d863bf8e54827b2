// Stand-in for androidx.core's FontFamilyResult: a fetch's status code and fonts.
package app.fonts;

public final class FontFetchResult {
    public int statusCode;
    public FontEntry[] fonts;
}
